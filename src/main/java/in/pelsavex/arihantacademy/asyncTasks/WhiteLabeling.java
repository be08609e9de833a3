/*
 * Runs off the main thread to fetch per-user branding: it posts the Firebase id to the white-label
 * endpoint, parses the JSON reply, and acts only when the version differs from the stored one. On
 * a new version it downloads the icon and logo images, saves each to an app-private file, and
 * writes the branding record only if both saves succeeded. Data flows through HTTPPostConnection,
 * WhiteLabelResponseObject, HTTPImageConnection, AsyncTaskUtility and finally WhiteLabelStore. The
 * task's result is unused and onPostExecute only logs.
 */
package in.pelsavex.arihantacademy.asyncTasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import in.pelsavex.arihantacademy.httpConnectore.HTTPImageConnection;
import in.pelsavex.arihantacademy.httpConnectore.HTTPPostConnection;
import in.pelsavex.arihantacademy.httpResponseObject.WhiteLabelResponseObject;
import in.pelsavex.arihantacademy.storage.WhiteLabelStore;

import java.util.Arrays;

public class WhiteLabeling extends AsyncTask<String, Void, String> {

    /**
     * Both fields are set by the only constructor, so the default id is replaced; the context must
     * stay usable while the task runs because it opens preferences and files.
     */
    private String firebaseId = "NOFIREBASEID";
    private Context context = null;

    public WhiteLabeling(String id, Context c) {
        firebaseId = id;
        context = c;
    }

    /**
     * The varargs are only logged; the request body comes from firebaseId alone.
     */
    @Override
    protected String doInBackground(String... strings) {
        Log.i("CLSMAT:ASYNC_WHT_LBL", "White Labeling Doing in background..." + Arrays.toString(strings));
        Log.i("CLSMAT:ASYNC_WHT_LBL", this.firebaseId);
        // The id is concatenated as is into the form body "firebase=<id>".
        HTTPPostConnection postConn = new HTTPPostConnection("https://www.learnhub.example/dashboard/app/whitelabel.php", "firebase=" + this.firebaseId);
        String data = postConn.getData();
        // A null reply means the connection failed; a blank one means the server sent nothing;
        // both end the task without touching the store.
        if (data == null || data.trim().length() == 0) {
            Log.i("CLSMAT:ASYNC_WHT_LBL", "NO DATA RECEIVED");
        } else {
            Log.i("CLSMAT:ASYNC_WHT_LBL", "RECEIVED DATA -> " + data);
            WhiteLabelResponseObject whiteLabelResponseObject = new WhiteLabelResponseObject(data);
            // isValidObj is cleared when any required key is absent or can't be read as a string.
            if (whiteLabelResponseObject.isValidObj) {
                WhiteLabelStore wls = new WhiteLabelStore(context);
                // An empty store never matches, so the first run always downloads.
                if (!wls.isUserHasSameVersion(whiteLabelResponseObject.version)) {
                    Log.i("CLSMAT:ASYNC_WHT_LBL", "Different Version Obtained");
                    // File names carry the version as a prefix, e.g. version "7" gives
                    // "7ICONIMAGE.jpg" and "7LOGOIMAGE.jpg", so each version gets its own files.
                    String iconImageName = whiteLabelResponseObject.version + "ICONIMAGE.jpg";
                    String logoImageName = whiteLabelResponseObject.version + "LOGOIMAGE.jpg";
                    HTTPImageConnection iconConnection = new HTTPImageConnection(whiteLabelResponseObject.appIconUrl);
                    Bitmap iconImg = iconConnection.getImage();
                    boolean iconImgSaved = false;
                    if (iconImg != null) {
                        Log.i("CLSMAT:ASYNC_WHT_LBL", "Icon Image Url Loaded successfully");
                        iconImgSaved = AsyncTaskUtility.saveImage(context, iconImg, iconImageName);
                    } else {
                        Log.i("CLSMAT:ASYNC_WHT_LBL", "Failed to load icon image url");
                    }
                    HTTPImageConnection logoConnection = new HTTPImageConnection(whiteLabelResponseObject.logoIconUrl);
                    Bitmap logoImg = logoConnection.getImage();
                    boolean logoImgSaved = false;
                    if (logoImg != null) {
                        Log.i("CLSMAT:ASYNC_WHT_LBL", "Logo Image Url Loaded successfully");
                        logoImgSaved = AsyncTaskUtility.saveImage(context, logoImg, logoImageName);
                    } else {
                        Log.i("CLSMAT:ASYNC_WHT_LBL", "Failed to load logo image url");
                    }
                    // Requiring both saves keeps the stored record pointing only at files that
                    // were written; otherwise the previous record stays as it was.
                    if (logoImgSaved && iconImgSaved) {
                        wls.storeRecord(whiteLabelResponseObject.version, whiteLabelResponseObject.client, whiteLabelResponseObject.appName, iconImageName, logoImageName, whiteLabelResponseObject.logoBGColor);
                    } else {
                        Log.w("CLSMAT:ASYNC_WHT_LBL", "While Label Store Not Created");
                    }
                } else {
                    Log.i("CLSMAT:ASYNC_WHT_LBL", "Same Version Obtained...No Action Needed");
                }
            } else {
                Log.i("CLSMAT:ASYNC_WHT_LBL", "No Valid White Label Response Object");
            }
        }
        // The result is ignored by onPostExecute.
        return "";
    }

    @Override
    protected void onPostExecute(String string) {
        Log.i("CLSMAT:ASYNC_WHT_LBL", "White Labeling Completed");
    }
}
