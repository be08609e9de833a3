package in.pelsavex.arihantacademy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import in.pelsavex.arihantacademy.storage.UserToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Arrays;

import portal.PortalStub;

/**
 * Starts the app with Robolectric as its host, against the portal stand-in serving stubs/site,
 * and prints what a user would see. Run it with: mvn -q test -Dtest=PortalLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class PortalLauncher {

    @Test
    public void start() throws Exception {
        PortalStub portal = new PortalStub(Paths.get("stubs/site").toAbsolutePath());
        try {
            // The push-messaging service stores the device's token this way.
            new UserToken(RuntimeEnvironment.getApplication()).storeUserToken("device-token-0001");
            SplashActivity splash = WithStubPortal.startSplash();
            show(splash);
            if (ShadowToast.getTextOfLatestToast() != null)
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            if (splash.newVersionTextView != null && splash.newVersionTextView.getVisibility() == View.VISIBLE) {
                System.out.println("Tapping the update prompt...");
                splash.newVersionTextView.performClick();
                System.out.println("Opens: " + shadowOf(splash).getNextStartedActivity().getData());
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                System.out.println("The splash hands over to " + next.getComponent().getShortClassName());
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                show(activity);
                WithStubPortal.waitForBackground();
            }
            System.out.println("Web files in the cache directory: "
                    + Arrays.toString(RuntimeEnvironment.getApplication().getCacheDir().list()));
            System.out.println("Requests the portal received:");
            portal.log.forEach(line -> System.out.println("  " + line));
        } finally {
            portal.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        show(activity.getWindow().getDecorView(), "  ");
    }

    private static void show(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof WebView)
            System.out.println(indent + "WebView showing " + shadowOf((WebView) view).getLastLoadedUrl());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + "Text: " + ((TextView) view).getText());
        else if (view instanceof ImageView)
            System.out.println(indent + "Image: " + view.getResources().getResourceEntryName(view.getId()));
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                show(((ViewGroup) view).getChildAt(i), indent);
    }
}
