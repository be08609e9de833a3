package in.pelsavex.arihantacademy.asyncTasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AsyncTaskUtility {

    /**
     * Writes the bitmap as PNG into app-private storage, replacing any file of the same name.
     * Returns false when the bitmap can't be compressed or on any exception; the stream is not
     * closed if compress throws.
     */
    public static boolean saveImage(Context context, Bitmap data, String filePath) {
        try {
            Log.i("CLSMAT:ASYNC_UTILITY", "Saving Image "+filePath);
            FileOutputStream outputStream = context.openFileOutput(filePath, Context.MODE_PRIVATE);
            boolean saved = data.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            Log.i("CLSMAT:ASYNC_UTILITY", "Saving Image Complete...");
            return saved;
        } catch (Exception ex) {
            Log.e("CLSMAT:ASYNC_UTILITY", "Exception while storing image on drive", ex);
            return false;
        }
    }

    /**
     * Returns null when the file is missing or cannot be decoded, so callers must treat null as
     * "no image".
     */
    public static Bitmap readImage(Context context, String filePath) {
        Bitmap img = null;
        try {
            Log.i("CLSMAT:ASYNC_UTILITY", "Reading Image "+filePath);
            FileInputStream inputStream = context.openFileInput(filePath);
            img = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            Log.i("CLSMAT:ASYNC_UTILITY", "Read Image Complete...");
        } catch (Exception ex) {
            Log.e("CLSMAT:ASYNC_UTILITY", "Exception while reading image on drive", ex);
        }
        return img;
    }
}
