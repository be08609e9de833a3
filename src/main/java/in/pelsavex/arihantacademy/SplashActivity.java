package in.pelsavex.arihantacademy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.pelsavex.arihantacademy.storage.WhiteLabelStore;
import in.pelsavex.arihantacademy.utils.CacheHelper;
import in.pelsavex.arihantacademy.utils.CacheObject;
import in.pelsavex.arihantacademy.utils.Constant;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Splash screen that checks connectivity, shows a logo, then fetches a remote version string off
 * the main thread and either opens WebViewActivity or prompts the user to update.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Assigned only on the connected path and read later by the main-thread runnable that shows
     * the update prompt.
     */
    ImageView splashLogo = null;
    TextView newVersionTextView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Without a connection, no view lookups or network work happen; the else branch routes
        // straight to NoInternetConnection.
        if(Constant.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))){

            splashLogo = findViewById(R.id.splashLogoImageView);
            newVersionTextView = findViewById(R.id.newVersionTextView);
            try{
                // Any failure loading the stored logo is only logged, so the layout's own image
                // stays and startup continues.
                WhiteLabelStore whiteLabelStore = new WhiteLabelStore(getApplicationContext());
                Bitmap logoBitmap = whiteLabelStore.getLogoImage();
                if(logoBitmap!=null)
                    splashLogo.setImageBitmap(logoBitmap);
            }catch (Exception e){
                Log.e("CLSMAT:WEB ACTIVITY", "Failed to set logo image", e);
            }
            // The 100 ms delay lets the splash layout and logo draw before the request starts. The
            // request runs on a background thread, and its result is shown on the main thread.
            final Runnable versionCheck = new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection urlConnection = null;
                    // Starts as true and is set only after the version parses, so any exception
                    // before that leads to the web view rather than to the update prompt.
                    boolean isVersionUpToDate = true;
                    try {
                        URL urlToRequest = new URL("https://www.portal.example/dashboard/js/appv.js");
                        urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                        // Connect and read are each capped at 5000 ms, so a slow server delays the
                        // splash by at most about ten seconds before falling through.
                        urlConnection.setConnectTimeout(5000);
                        urlConnection.setReadTimeout(5000);
                        Log.i("CLSMAT:WEB ACTIVITY", "Getting Version Number URL Hit https://www.portal.example/dashboard/js/appv.js");
                        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                        Log.i("CLSMAT:WEB ACTIVITY", "Version Number Call Complete ");
                        InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
                        // A single read of at most 15 characters is taken; any response text
                        // beyond that is not read.
                        char[] versionCharArray = new char[15];
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(versionCharArray, 0, inputStreamReader.read(versionCharArray));
                        String versionNumberStr = stringBuffer.toString();
                        // Response format: version#cacheFlag#cacheVersion
                        String[] split = versionNumberStr.split("#");
                        String cacheFlag = null;
                        String cacheVersion = null;
                        // For a response of "45#1#3", the version is "45", the cache flag "1" and
                        // the cache version "3"; a bare "45" leaves both cache fields null.
                        versionNumberStr = split[0];
                        if(split.length > 1)
                            cacheFlag = split[1];
                        if(split.length > 2)
                            cacheVersion = split[2];
                        inputStreamReader.close();
                        in.close();
                        // A non-numeric version throws here and jumps to the catch, leaving
                        // isVersionUpToDate true and skipping the cache steps.
                        int appversion = Integer.parseInt(versionNumberStr);
                        Log.i("CLSMAT:WEB ACTIVITY", "Version Number Obtained" + versionNumberStr);
                        Log.i("CLSMAT:WEB ACTIVITY", "Version Number Current"+41);
                        // 41 is the build number this app compares against: a remote 42 marks the
                        // app outdated, while 41 or lower counts as up to date.
                        if (appversion > 41)
                            isVersionUpToDate = false;
                        else
                            isVersionUpToDate = true;

                        Log.i("CLSMAT:CACHE ACTIVITY", "Validating Cache");
                        // Flag and version are stored on CacheHelper only when the response
                        // carried them, before the helper instance is fetched and its entries are
                        // checked.
                        if(cacheFlag != null){
                            CacheHelper.setCacheFlag(cacheFlag);
                            Log.i("CLSMAT:CACHE ACTIVITY", "Cache Flag : "+cacheFlag);
                        }
                        if(cacheVersion != null){
                            CacheHelper.setCacheVersion(cacheVersion);
                            Log.i("CLSMAT:CACHE ACTIVITY", "Cache Version "+cacheVersion);
                        }
                        CacheHelper cacheHelper = CacheHelper.getCacheHelper(SplashActivity.this.getApplicationContext());
                        // Each entry whose isExist is false is reloaded through loadCache; null
                        // entries and existing ones are only logged as valid.
                        for(String key: cacheHelper.cacheObjectList.keySet()){
                            Log.d("CLSMAT:CACHE ACTIVITY", "Validating Key : "+key);
                            CacheObject obj = cacheHelper.cacheObjectList.get(key);
                            if(obj != null && !obj.isExist){
                                Log.d("CLSMAT:CACHE ACTIVITY", "Is InValid : "+key);
                                CacheHelper.loadCache(obj);
                            }else
                                Log.d("CLSMAT:CACHE ACTIVITY", "Is Valid : "+key);

                        }
                    } catch (Exception exception) {
                        Log.e("CLSMAT:WEB ACTIVITY", "Exception while getting version number", exception);
                    } finally {
                        // Wrapped in its own try so a failure here, including a connection that
                        // was never opened, cannot stop the result from being posted to the UI.
                        try{
                            urlConnection.disconnect();
                        }catch (Exception e){
                            Log.e("CLSMAT:WEB ACTIVITY", "Failed to disconnect", e);
                        }

                        // Copied into a final local so the anonymous runnable below can capture
                        // it.
                        final boolean versionUpToDate = isVersionUpToDate;
                        // View changes and activity navigation must happen on the main thread,
                        // while this code runs on the executor thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(versionUpToDate) {
                                    // Starts the web view with no transition animation and
                                    // finishes the splash so Back does not return to it.
                                    Intent webActivity=new Intent(SplashActivity.this,WebViewActivity.class);
                                    startActivity(webActivity);
                                    overridePendingTransition(0,0);
                                    finish();
                                }else{
                                    // Hides the logo and turns the text view into a tappable
                                    // update prompt.
                                    splashLogo.setVisibility(View.INVISIBLE);
                                    newVersionTextView.setVisibility(View.VISIBLE);
                                    newVersionTextView.setText("New Version Available. \nPlease click to update.");
                                    newVersionTextView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Opens the store listing through an ACTION_VIEW
                                            // intent, then finishes the splash.
                                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            v.getContext().startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            };
            // The Handler is created on the main thread in onCreate, so the delayed runnable runs
            // there and only hands the check to SERIAL_EXECUTOR, which runs queued tasks one at a
            // time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AsyncTask.SERIAL_EXECUTOR.execute(versionCheck);
                }
            },100);
        }else {
            Log.i("CLSMAT:WEB ACTIVITY", "No Internet Connection");
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            // Shows the toast, then replaces the splash with NoInternetConnection without
            // animation, finishing this activity.
            Intent noInternetIntent = new Intent(SplashActivity.this, NoInternetConnection.class);
            startActivity(noInternetIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
