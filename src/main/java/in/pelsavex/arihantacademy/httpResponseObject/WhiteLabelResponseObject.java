/*
 * Parses the white-label JSON reply into six public strings, each read as critical, so a single
 * missing key leaves isValidObj false.
 */
package in.pelsavex.arihantacademy.httpResponseObject;

import android.util.Log;

import org.json.JSONObject;

public class WhiteLabelResponseObject extends DefaultResponseObject {
    public String version = null;
    public String client = null;
    public String appName = null;
    public String appIconUrl = null;
    public String logoIconUrl = null;
    public String logoBGColor = null;

    /**
     * JSON keys differ from field names: "name" fills appName, "appIcon" fills appIconUrl and
     * "logo" fills logoIconUrl. If the text isn't valid JSON, the exception is logged and every
     * field stays null.
     */
    public WhiteLabelResponseObject(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            this.version = getStringFromJson(jsonObject, "version", true);
            this.client = getStringFromJson(jsonObject, "client", true);
            this.appName = getStringFromJson(jsonObject, "name", true);
            this.appIconUrl = getStringFromJson(jsonObject, "appIcon", true);
            this.logoIconUrl = getStringFromJson(jsonObject, "logo", true);
            this.logoBGColor = getStringFromJson(jsonObject, "logoBackgroundColor", true);
        } catch (Exception ex) {
            Log.e("CLSMAT:HTTP_RESP_OBJ", "Exception while converting String in to Json->" + jsonStr, ex);
        }
    }
}
