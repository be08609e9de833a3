/*
 * Persists the branding record that WhiteLabeling writes, in a private SharedPreferences file, and
 * loads its images back from app files. A version check tells the task whether a refresh is
 * needed. An unreadable image clears the whole record, so the next version check fails and a fresh
 * download follows.
 */
package in.pelsavex.arihantacademy.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import in.pelsavex.arihantacademy.asyncTasks.AsyncTaskUtility;

public class WhiteLabelStore {
    private SharedPreferences userLocaleDatabase;
    private static final String SP_NAME = "userwhitelabel";
    private static final String VERSION_KEY = "VERSION_KEY";
    private static final String CLIENT_NAME_KEY = "CLIENT_NAME_KEY";
    private static final String APP_NAME_KEY = "APP_NAME_KEY";
    private static final String ICON_IMAGE_PATH_KEY = "ICON_IMAGE_PATH_KEY";
    private static final String LOGO_IMAGE_PATH_KEY = "LOGO_IMAGE_PATH_KEY";
    private static final String LOGO_BG_COLOR_KEY = "LOGO_BG_COLOR_KEY";
    private Context context = null;

    public WhiteLabelStore(Context context) {
        userLocaleDatabase = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        this.context = context;
    }

    public void storeRecord(String version, String client, String appname, String iconImagePath, String logoImagePath, String logoBGColor) {
        SharedPreferences.Editor spEditor = userLocaleDatabase.edit();
        // Clearing first ensures no key from an older record survives; all six values land in one
        // synchronous commit.
        spEditor.clear();
        spEditor.putString(VERSION_KEY, version);
        spEditor.putString(CLIENT_NAME_KEY, client);
        spEditor.putString(APP_NAME_KEY, appname);
        spEditor.putString(ICON_IMAGE_PATH_KEY, iconImagePath);
        spEditor.putString(LOGO_IMAGE_PATH_KEY, logoImagePath);
        spEditor.putString(LOGO_BG_COLOR_KEY, logoBGColor);
        spEditor.commit();// commit changes
    }

    public Bitmap getLogoImage() {
        // With no record the path is empty and getImage returns null without touching any file.
        String path = userLocaleDatabase.getString(LOGO_IMAGE_PATH_KEY, "");
        return this.getImage(path);
    }

    public Bitmap getIconImage() {
        String path = userLocaleDatabase.getString(ICON_IMAGE_PATH_KEY, "");
        return this.getImage(path);
    }

    private Bitmap getImage(String fileLoc) {
        Bitmap img = null;
        // Null or empty paths return null before any file read.
        if(fileLoc == null || "".equals(fileLoc)) {
            return img;
        }
        img = AsyncTaskUtility.readImage(this.context, fileLoc);
        // Once cleared, isUserHasSameVersion returns false, forcing the next WhiteLabeling run to
        // download again.
        if(img == null) {
            // Stored image can't be read, so drop the whole stale record
            SharedPreferences.Editor spEditor = userLocaleDatabase.edit();
            spEditor.clear();
            spEditor.commit();// commit changes
        }
        return img;
    }

    /**
     * A missing or empty stored version never matches, and a null argument never equals a stored
     * value, so both cases report a different version.
     */
    public boolean isUserHasSameVersion(String version) {
        userLocaleDatabase.edit();
        String lastVer = userLocaleDatabase.getString(VERSION_KEY, "");
        if(lastVer == null || "".equals(lastVer)) {
            return false;
        }
        return lastVer.equals(version);
    }
}
