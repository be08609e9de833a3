/*
 * Keeps a single user token in a private SharedPreferences file, under a key equal to the file
 * name.
 */
package in.pelsavex.arihantacademy.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class UserToken {
    SharedPreferences userLocaleDatabase;
    public static final String SP_NAME = "usertoken";

    public UserToken(Context context) {
        userLocaleDatabase = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void storeUserToken(String userToken) {
        SharedPreferences.Editor spEditor = userLocaleDatabase.edit();
        spEditor.putString(SP_NAME, userToken); // Storing token
        // commit writes synchronously, so the token is on disk before the method returns.
        spEditor.commit();// commit changes
    }

    public String getUserToken() {
        // Returns an empty string when no token has been stored.
        return userLocaleDatabase.getString(SP_NAME, "");
    }
}
