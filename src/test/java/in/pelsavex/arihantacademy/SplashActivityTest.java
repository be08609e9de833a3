package in.pelsavex.arihantacademy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

public class SplashActivityTest extends WithStubPortal {

    private static final String APP_VERSION = "www.portal.example/dashboard/js/appv.js";

    @Test
    public void offlineStartShowsTheNoInternetScreen() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = startSplash();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NoInternetConnection.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(portal.log.isEmpty());
        NoInternetConnection screen = Robolectric.buildActivity(NoInternetConnection.class, next).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        TextView message = (TextView) content.getChildAt(0);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No Internet Connection", message.getText().toString());
    }

    @Test
    public void upToDateVersionSavesTheWebFilesAndOpensThePortal() throws Exception {
        serve(APP_VERSION, "41#Y#7".getBytes(UTF_8));
        serve("www.learnportal.example/css/style2.css", "body { color: #212121; }".getBytes(UTF_8));
        serve("www.learnportal.example/css/fontawesome-all.css", "/* newer */".getBytes(UTF_8));
        File kept = new File(context.getCacheDir(), "7css_fontawesome-all.css");
        Files.write(kept.toPath(), "/* kept */".getBytes(UTF_8));

        SplashActivity splash = startSplash();

        assertEquals("body { color: #212121; }", new String(Files.readAllBytes(new File(context.getCacheDir(), "7css_style2.css").toPath()), UTF_8));
        assertEquals("/* kept */", new String(Files.readAllBytes(kept.toPath()), UTF_8));
        assertFalse(portal.log.contains("GET www.learnportal.example/css/fontawesome-all.css"));
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpdatePromptThatOpensTheStore() throws Exception {
        serve(APP_VERSION, "42".getBytes(UTF_8));
        SplashActivity splash = startSplash();

        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashLogoImageView).getVisibility());
        TextView prompt = splash.findViewById(R.id.newVersionTextView);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("New Version Available. \nPlease click to update.", prompt.getText().toString());
        assertFalse(splash.isFinishing());

        prompt.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void slowPortalLeavesTheMainThreadFree() throws Exception {
        serve(APP_VERSION, "41".getBytes(UTF_8));
        portal.hold = new CountDownLatch(1);
        SplashActivity splash = startSplashCheck();

        assertNull(shadowOf(splash).getNextStartedActivity());
        portal.hold.countDown();
        waitForBackground();
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedVersionCheckStillOpensThePortal() throws Exception {
        SplashActivity splash = startSplash();

        assertEquals("GET " + APP_VERSION, portal.log.get(0));
        assertEquals(WebViewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
