/*
 * Base for parsed server replies: it reads string fields from JSON and clears a shared validity
 * flag when a required field can't be read.
 */
package in.pelsavex.arihantacademy.httpResponseObject;

import org.json.JSONObject;

public abstract class DefaultResponseObject  {

    public boolean isValidObj = true;

    /**
     * A missing or unreadable key returns null; only critical keys clear isValidObj, and once
     * cleared it is never set back.
     */
    public String getStringFromJson(JSONObject jsonObject, String paramName, boolean criticalProp) {
        String val = null;
        if(jsonObject.has(paramName)) {
            try {
                val = jsonObject.getString(paramName);
            } catch (Exception ex) {
                if(criticalProp) isValidObj = false;
            }
        } else {
            if(criticalProp) isValidObj = false;
        }
        return val;
    }

}
