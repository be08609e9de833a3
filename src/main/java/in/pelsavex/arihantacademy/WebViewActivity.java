package in.pelsavex.arihantacademy;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import in.pelsavex.arihantacademy.asyncTasks.WhiteLabeling;
import in.pelsavex.arihantacademy.storage.UserToken;
import in.pelsavex.arihantacademy.utils.CacheHelper;
import in.pelsavex.arihantacademy.utils.CacheObject;
import in.pelsavex.arihantacademy.utils.Constant;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The portal in a WebView. Requests for the web files that the splash saved in the cache
 * directory are answered from those files; every other request goes to the network.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        final CacheHelper cacheHelper = CacheHelper.getCacheHelper(getApplicationContext());
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                CacheObject cacheObject = cacheHelper.cacheObjectList.get(url);
                if (cacheObject != null) {
                    try {
                        WebResourceResponse response = new WebResourceResponse(cacheObject.mimeType, null, new FileInputStream(cacheObject.filePath));
                        Log.d(Constant.WEB_VIEW_CLIENT_TAG, "From cache : " + url);
                        return response;
                    } catch (FileNotFoundException e) {
                        Log.d(Constant.WEB_VIEW_CLIENT_TAG, "Not in cache : " + url);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        webView.loadUrl(Constant.WEB_URL_BASE_PATH);
        new WhiteLabeling(new UserToken(this).getUserToken(), getApplicationContext()).execute();
    }
}
