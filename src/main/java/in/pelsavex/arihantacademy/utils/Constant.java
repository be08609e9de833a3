/*
 * Holds shared log tags, fixed server and store addresses, and a connectivity check; CacheHelper
 * logs under CACHE_ACTIVITY_TAG from here.
 */
package in.pelsavex.arihantacademy.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constant {

    /** APPLICATION LOG TAGS */
    public  final static  String HTTP_CONNECTION_TAG = "CLSMAT:HTTP_CONNECT";
    public  final static  String HTTP_RESPONSE_OBJECT = "CLSMAT:HTTP_RESP_OBJ";
    public  final static  String ASYNC_UTILITY = "CLSMAT:ASYNC_UTILITY";
    public  final static  String ASYNC_WHITE_LABELING = "CLSMAT:ASYNC_WHT_LBL";
    public  final static  String WEB_VIEW_CLIENT_TAG = "CLSMAT:WEB VIEW CLIENT";
    public  final static  String WEB_ACTIVITY_TAG = "CLSMAT:WEB ACTIVITY";
    /**
     * CacheHelper tags every one of its log lines with this value.
     */
    public  final static  String CACHE_ACTIVITY_TAG = "CLSMAT:CACHE ACTIVITY";
    public  final static  String GOOGLE_SSO = "CLSMAT:GOOGLE_SSO";

    /** MASTER URL's  */

    public final static String WEB_URL_BASE_PATH = "https://www.learnportal.example/";
    public final static String WEB_URL_WHILTE_LABEL_SERVICE_PATH = "https://www.learnportal.example/dashboard/app/whitelabel.php";
    public final static String WEB_URL_SIGNIN_PATH = "https://www.learnportal.example/signin/partner.php";
    public final static String WEB_URL_GOOGLE_SSO_TOKEN_SIGNIN_PATH = "https://www.learnportal.example/signin/googlessotoken.php";

    public final static String WEB_URL_APP_VERSION_PATH = "https://www.learnportal.example/dashboard/js/appv.js";
    public final static String WEB_URL_PELSAVEX_APP_PALYSTORE_PATH = "https://play.google.com/store/apps/details?id=com.example.learnapp";

    /** COMMON METHODS */

    // Method returns true if internet is connected
    public  static  boolean isNetworkConnected(ConnectivityManager cm){
        // Starts false so that every exception path ends with a false result.
        boolean internetConnected = false;
        try {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // A null active network means no connection; isConnectedOrConnecting also counts a
            // link still being set up as connected.
            internetConnected = (activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting());
            // When activeNetwork is null this call throws NullPointerException, which the catch
            // turns into false; an active Wi-Fi network counts as connected even when it is
            // neither connected nor connecting.
            boolean isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            internetConnected = internetConnected || isWiFi;
        }catch (Exception e){
            // This also covers a null ConnectivityManager argument, whose first method call
            // throws.
            internetConnected = false;
        }
        return internetConnected;
    }

}
