package in.pelsavex.arihantacademy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import in.pelsavex.arihantacademy.asyncTasks.WhiteLabeling;
import in.pelsavex.arihantacademy.storage.UserToken;
import in.pelsavex.arihantacademy.storage.WhiteLabelStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class WhiteLabelingTest extends WithStubPortal {

    private static final String WHITE_LABEL = "www.learnhub.example/dashboard/app/whitelabel.php";
    private static final String ICON = "www.learnportal.example/images/whitelabel/icon.png";
    private static final String LOGO = "www.learnportal.example/images/whitelabel/logo.png";

    @Before
    public void serveTheImages() throws Exception {
        serveSample(ICON);
        serveSample(LOGO);
    }

    @Test
    public void portalScreenFetchesTheClientsLogoForTheNextSplash() throws Exception {
        serveSample(WHITE_LABEL);
        new UserToken(context).storeUserToken("device-token-0001");

        Robolectric.buildActivity(WebViewActivity.class).setup();
        waitForBackground();

        assertTrue(portal.log.contains("POST " + WHITE_LABEL + " firebase=device-token-0001"));
        assertTrue(new WhiteLabelStore(context).isUserHasSameVersion("3"));
        ImageView logo = startSplash().findViewById(R.id.splashLogoImageView);
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        assertEquals(96, shown.getWidth());
        assertEquals(0xFFE65100, shown.getPixel(10, 10));
    }

    @Test
    public void sameVersionDownloadsNoImage() throws Exception {
        serveSample(WHITE_LABEL);
        new WhiteLabeling("device-token-0001", context).execute().get();
        portal.log.clear();

        new WhiteLabeling("device-token-0001", context).execute().get();

        assertEquals(1, portal.log.size());
        assertTrue(portal.log.get(0).startsWith("POST " + WHITE_LABEL));
    }

    @Test
    public void invalidOrIncompleteAnswerStoresNothing() throws Exception {
        WhiteLabelStore store = new WhiteLabelStore(context);
        serve(WHITE_LABEL, "<html>Server error</html>".getBytes(UTF_8));
        new WhiteLabeling("device-token-0001", context).execute().get();
        assertFalse(store.isUserHasSameVersion(null));

        serve(WHITE_LABEL, ("{\"version\":\"3\",\"client\":\"A\",\"name\":\"A\",\"appIcon\":\"https://" + ICON
                + "\",\"logo\":\"https://" + LOGO + "\"}").getBytes(UTF_8));
        new WhiteLabeling("device-token-0001", context).execute().get();
        assertFalse(store.isUserHasSameVersion("3"));
        assertFalse(portal.log.contains("GET " + LOGO));
    }

    @Test
    public void unreadableStoredLogoClearsTheRecord() throws Exception {
        Files.write(new File(context.getFilesDir(), "3LOGOIMAGE.jpg").toPath(), "not an image".getBytes(UTF_8));
        WhiteLabelStore store = new WhiteLabelStore(context);
        store.storeRecord("3", "A", "A", "3ICONIMAGE.jpg", "3LOGOIMAGE.jpg", "#FFFFFF");

        startSplash();

        assertFalse(store.isUserHasSameVersion("3"));
    }
}
