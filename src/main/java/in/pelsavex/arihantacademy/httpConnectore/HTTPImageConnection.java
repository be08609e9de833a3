package in.pelsavex.arihantacademy.httpConnectore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class HTTPImageConnection {

    public String imageUrlString = null;

    public HTTPImageConnection(String url) {
        this.imageUrlString = url;
    }

    /**
     * Returns null for a null URL or on any network or decode failure. The stream is closed once
     * it has been decoded.
     */
    public Bitmap getImage() {
        Bitmap img = null;
        try {
            if (this.imageUrlString == null) {
                return img;
            } else {
                Log.i("CLSMAT:HTTP_CONNECT", "Connecting Image URL " + this.imageUrlString);
                try (InputStream in = new URL(this.imageUrlString).openStream()) {
                    img = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception ex) {
            Log.e("CLSMAT:HTTP_CONNECT", "Exception while connecting Image url", ex);
        }
        return img;
    }
}
