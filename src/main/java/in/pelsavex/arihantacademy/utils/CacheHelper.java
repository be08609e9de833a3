/*
 * Builds a map from remote web asset URLs to CacheObject entries that point at version-prefixed
 * files in the app's cache directory, and downloads one entry's URL into its file. getCacheHelper
 * makes a fresh instance on each call and fills its map only when the static cacheFlag is "Y".
 * Each entry's local name is the static cacheVersion followed by a given file name, so both static
 * setters must run before getCacheHelper to affect the entries. getMimeType supplies the content
 * type stored with each entry, and the static loadCache works on any single CacheObject taken from
 * the map.
 */
package in.pelsavex.arihantacademy.utils;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CacheHelper {

    /**
     * Only the exact, case-sensitive value "Y" makes getCacheHelper fill the map; the default "N"
     * and any other value leave it empty.
     */
    public static String cacheFlag = "N";
    /**
     * The literal is overwritten by the static block below when the class initializes, so
     * cacheVersion starts as the load day's date string.
     */
    public static String cacheVersion = "CACHEVERSION";
    /**
     * Keyed by remote URL; 32 is only the initial capacity and the HashMap grows as more entries
     * are put.
     */
    public Map<String,CacheObject>  cacheObjectList = new HashMap<String,CacheObject>(32);
    public Context context;
    public String basePath;

    static {
        // Formats with the device's default time zone into eight digits, year then month then day,
        // so a new day gives new file names and files saved under an earlier day's prefix are not
        // found by new entries.
        cacheVersion = new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    // Setter method to set cacheVersion flag
    public static void setCacheVersion(String version){
        // Affects only CacheObjects created after the call, because insertCacheObject reads
        // cacheVersion at the moment it builds each entry.
        cacheVersion = version;
    }

    // Setter method to set cache flag
    public static void setCacheFlag(String flag){
        // Read only inside getCacheHelper, so it must be set before that call; maps already built
        // are unchanged.
        cacheFlag = flag;
    }

    // Private Constructor
    private CacheHelper(Context context){
        this.context = context;
        // getCacheDir is the app-private cache directory, and its path is the folder every entry's
        // file is placed in.
        basePath = this.context.getCacheDir().getPath();
    }

    public static CacheHelper getCacheHelper(Context context){

        // A new helper and map are made on every call; instances share nothing except the static
        // flag and version.
        CacheHelper cacheHelper =  new CacheHelper(context);

        try{
            // Putting the literal first makes the check false rather than throwing when cacheFlag
            // has been set to null.
            if ("Y".equals(cacheFlag)) {
                // Server relative cached objects
                cacheHelper.insertCacheObject("https://www.learnportal.example/css/fontawesome-all.css", cacheHelper.basePath, "css_fontawesome-all.css", getMimeType("css"));
                // The file name argument is only the local name after the version prefix, e.g.
                // "css_style2.css" becomes the file basePath/<version>css_style2.css.
                cacheHelper.insertCacheObject("https://www.learnportal.example/css/style2.css", cacheHelper.basePath, "css_style2.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/additional.css", cacheHelper.basePath, "additional.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/bootstrap.min.css", cacheHelper.basePath, "bootstrap.min.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/bookmark/bookmark.css", cacheHelper.basePath, "dashboard_css_bookmark_bookmark.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/bootstrap-wysihtml5/bootstrap3-wysihtml5.min.css", cacheHelper.basePath, "bootstrap3-wysihtml5.min.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/datatables/dataTables.bootstrap.css", cacheHelper.basePath, "dataTables.bootstrap.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/dashboard.css", cacheHelper.basePath, "dashboard.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/font-awesome.min.css", cacheHelper.basePath, "font-awesome.min.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/ionicons.min.css", cacheHelper.basePath, "ionicons.min.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/jquery-ui.css", cacheHelper.basePath, "jquery-ui.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/onlineExam/exam.css", cacheHelper.basePath, "exam.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/timepicker/jquery-timepicker.css", cacheHelper.basePath, "jquery-timepicker.css", getMimeType("css"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/css/video/video.css", cacheHelper.basePath, "dashboard_css_video_video.css", getMimeType("css"));
                // getMimeType("js") yields "text/javascript", which is stored with the entry
                // alongside its local path.
                cacheHelper.insertCacheObject("https://www.learnportal.example/js/jquery-2.1.4.min.js", cacheHelper.basePath, "js_jquery-2.1.4.min.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/highcharts.js", cacheHelper.basePath, "dashboard_js_highcharts.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/bootstrap.min.js", cacheHelper.basePath, "bootstrap.min.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/bookmark/bookmark.js", cacheHelper.basePath, "dashboard_js_bookmark_bookmark.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/dashboard/app.js", cacheHelper.basePath, "app.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/dashboard/dashboard.js", cacheHelper.basePath, "dashboard.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/dashboard/demo.js", cacheHelper.basePath, "demo.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/highcharts/7.2.0/drilldown.js", cacheHelper.basePath, "dashboard_js_highcharts_7_2_0_drilldown.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/highcharts/7.2.0/highcharts.js", cacheHelper.basePath, "dashboard_js_highcharts_7_2_0_highcharts.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/highcharts/7.2.0/data.js", cacheHelper.basePath, "dashboard_js_highcharts_7_2_0_data.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/jquery.min.js", cacheHelper.basePath, "jquery.min.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/jquery-ui.min.js", cacheHelper.basePath, "jquery-ui.min.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/myEdit.js", cacheHelper.basePath, "myEdit.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/plugins/datatables/jquery.dataTables.js", cacheHelper.basePath, "jquery.dataTables.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/plugins/timepicker/jquery-timepicker.js", cacheHelper.basePath, "jquery-timepicker.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/plugins/sparkline/jquery.sparkline.min.js", cacheHelper.basePath, "jquery.sparkline.min.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/video/video.js", cacheHelper.basePath, "dashboard_js_video_video.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/flashcard/flashcard.js", cacheHelper.basePath, "dashboard_js_flashcard_flashcard.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/onlineLecture/onlineLectureStudent.js", cacheHelper.basePath, "dashboard_js_onlineLecture_onlineLectureStudent.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/MathJax/latest.js", cacheHelper.basePath, "dashboard_js_MathJax_latest.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/MathJax/MathJax.js", cacheHelper.basePath, "dashboard_js_MathJax_MathJax.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/MathJax/MathJax.js", cacheHelper.basePath, "dashboard_js_MathJax_MathJax.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/MathJax/config/TeX-MML-AM_CHTML.js", cacheHelper.basePath, "dashboard_js_MathJax_config_TeXMMLAMCHTML.js", getMimeType("js"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/js/plugins/datatables/dataTables.bootstrap.js", cacheHelper.basePath, "dashboard_js_plugins_datatables_dataTablesbootstrap.js", getMimeType("js"));
                // Image, icon and font entries follow, each with a MIME string from the same
                // extension switch, e.g. "ico" gives "image/x-icon".
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/img/brand.ico", cacheHelper.basePath, "dashboard_img_brand.ico", getMimeType("ico"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/images/loading.gif", cacheHelper.basePath, "images_loading.gif", getMimeType("gif"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/images/b-mobile.jpg", cacheHelper.basePath, "images_b-mobile.jpg", getMimeType("jpg"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/images/logo/fav.png", cacheHelper.basePath, "images_logo_fav.png", getMimeType("png"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/img/profile_image/noimage.png", cacheHelper.basePath, "dashboard_img_profile_image_noimage.png", getMimeType("png"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/img/ajax-loader.gif", cacheHelper.basePath, "dashboard_img_ajax-loader.gif", getMimeType("gif"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/img/hourglass.svg", cacheHelper.basePath, "dashboard_img_hourglass.gif", getMimeType("svg"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/img/flashcard.png", cacheHelper.basePath, "img_flashcard.png", getMimeType("png"));
                // "woff2" maps to "font/woff2", while "woff" and "ttf" both map to
                // "application/x-font-opentype".
                cacheHelper.insertCacheObject("https://www.learnportal.example/webfonts/fa-regular-400.woff2", cacheHelper.basePath, "webfonts_fa-regular-400.woff2", getMimeType("woff2"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/fonts/fontawesome-webfont.woff", cacheHelper.basePath, "dashboard_fonts_fontawesome-webfont.woff", getMimeType("woff"));
                cacheHelper.insertCacheObject("https://www.learnportal.example/dashboard/fonts/ionicons.ttf", cacheHelper.basePath, "dashboard_fonts_ionicons.ttf", getMimeType("ttf"));
            }

        }catch (Exception e){
            // An exception stops the remaining insertions; entries already put stay in the map and
            // the helper is still returned, with only a log line and no stack trace.
            Log.e(Constant.CACHE_ACTIVITY_TAG, "Exception while Creating Cache Map");
        }

        return cacheHelper;
    }

    /**
     * Mime type based on File Extension
     * @param fileExtension ->> File extension
     * @return  mime type string, empty if the extension is unknown
     */
    public static String getMimeType(String fileExtension){

        // Matching is exact and case-sensitive, so "PNG" falls to the default; a null extension
        // throws NullPointerException from the string switch.
        switch(fileExtension){
            case "png" :
                return "image/png";
            case "jpg" :
                return "image/jpeg";
            case "gif" :
                return "image/gif";
            case "ico" :
                return "image/x-icon";
            case "svg" :
                return "image/svg+xml";
            case "js"  :
                return "text/javascript";
            case "css"  :
                return "text/css";
            case "woff"  :
                return "application/x-font-opentype";
            case "woff2"  :
                return "font/woff2";
            case "ttf"  :
                return "application/x-font-opentype";
            case "eot"  :
                return "application/x-font-opentype";
            default :
                // Unknown extensions get an empty string rather than null, so callers must test
                // for emptiness.
                return "";
        }
    }

    public static boolean loadCache(CacheObject cacheObject) {

        // The current time in epoch milliseconds is appended as a query string, e.g. a URL ending
        // in app.js is requested as app.js?<millis>, so each request uses a URL distinct from
        // earlier ones.
        Date nocache = new Date();
        String url = cacheObject.url + "?" + nocache.getTime();

        Log.i(Constant.CACHE_ACTIVITY_TAG, "Loading cache url : "+url);
        // try-with-resources closes the network stream on both success and failure.
        try (InputStream inputStream = new URL(url).openStream()) {
            DataInputStream dataInputStream = new DataInputStream(inputStream);

            byte[] buffer = new byte[1024];

            int length;

            Log.i(Constant.CACHE_ACTIVITY_TAG, "Loading at path : "+cacheObject.filePath);

            // FileOutputStream truncates any existing file at filePath, so a reload replaces the
            // old content; this stream closes before the success log.
            try (FileOutputStream fos = new FileOutputStream(new File(cacheObject.filePath))) {
                // read returns -1 at end of stream, which ends the loop; only the bytes actually
                // read are written, e.g. a final read of 300 bytes writes buffer[0] through
                // buffer[299].
                while ((length = dataInputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
            }
            Log.i(Constant.CACHE_ACTIVITY_TAG, "Success : "+cacheObject.filePath);
            // isExist on the CacheObject is not updated here, so it still shows whether the file
            // existed when the entry was built.
            return true;
        }catch (Exception e){
            // Any failure, such as a malformed URL, no network or a file that cannot be opened, is
            // logged with its stack trace and reported as false instead of thrown.
            Log.e(Constant.CACHE_ACTIVITY_TAG, "Failed to load url", e);
            return false;
        }
    }

    private void insertCacheObject(String url, String path, String fileName, String mimeType){
        Log.d(Constant.CACHE_ACTIVITY_TAG, "Creating Object : " + url);
        // cacheVersion is read now and prefixed to the name, e.g. version V and name "app.js" give
        // "Vapp.js"; CacheObject checks that file's existence in its constructor.
        CacheObject cacheObject = new CacheObject(url, path, cacheVersion+fileName, mimeType);
        // put replaces any earlier entry under the same URL, so a repeated URL leaves a single
        // entry.
        this.cacheObjectList.put(url, cacheObject);
    }
}
