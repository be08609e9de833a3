/*
 * Sends an optional form body to an HTTPS URL and reads the whole reply into one string. getData
 * opens and configures the connection, writes the body, then hands the response stream to
 * readStream. Failures are logged and surface as a null result instead of an exception.
 */
package in.pelsavex.arihantacademy.httpConnectore;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HTTPPostConnection {
    public String urlString = null;
    /**
     * When null, no body is written and the request goes out with the connection's default method.
     */
    public String urlPostParams = null;

    public HTTPPostConnection(String urlString, String urlPostParams) {
        this.urlString = urlString;
        this.urlPostParams = urlPostParams;
    }

    public String getData() {
        String data = null;
        HttpsURLConnection client = null;
        try {
            // A null URL returns before any connection is opened.
            if (this.urlString == null) {
                return null;
            } else {
                Log.i("CLSMAT:HTTP_CONNECT", "Connecting URL " + this.urlString);
                Log.i("CLSMAT:HTTP_CONNECT", "Connecting PARAM " + this.urlPostParams);
                URL url = new URL(this.urlString);
                // The cast means a non-HTTPS URL throws ClassCastException, caught below, so
                // getData returns null.
                client = (HttpsURLConnection) url.openConnection();
                try {
                    if(this.urlPostParams != null) {
                        client.setDoInput(true);
                        client.setDoOutput(true);

                        // The method must be set before getOutputStream opens the request body.
                        client.setRequestMethod("POST");

                        OutputStream os = client.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(
                                new OutputStreamWriter(os, "UTF-8"));
                        // The body is written as UTF-8 text exactly as given; callers must encode
                        // it themselves.
                        writer.write(this.urlPostParams);

                        writer.flush();
                        writer.close();
                        os.close();
                    }

                    // HttpURLConnection throws here for error status codes (400 and up), so error
                    // replies come back as null rather than as their body text.
                    InputStream in = new BufferedInputStream(client.getInputStream());

                    Log.i("CLSMAT:HTTP_CONNECT", "Connection established.");

                    data = readStream(in);

                } finally {
                    // The finally block disconnects even when reading throws.
                    client.disconnect();
                }
            }
        } catch (Exception ex) {
            Log.e("CLSMAT:HTTP_CONNECT", "Exception while connecting url", ex);
        }

        return data;
    }

    /**
     * Lines are joined with no separator, so a reply "a\nb" returns "ab"; the reader uses the
     * default charset, and any read error returns null.
     */
    public String readStream(InputStream is) {
        Log.i("CLSMAT:HTTP_CONNECT", "Reading Data...");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer("");
            String line = "";
            Log.i("CLSMAT:HTTP_CONNECT", "Start Reading Data...");
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            Log.i("CLSMAT:HTTP_CONNECT", "End Reading Data...");
            reader.close();
            return sb.toString();
        } catch (Exception ex) {
            Log.e("CLSMAT:HTTP_CONNECT", "Exception while reading url response", ex);
            return null;
        }
    }

}
