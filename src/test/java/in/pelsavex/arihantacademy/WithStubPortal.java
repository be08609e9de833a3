package in.pelsavex.arihantacademy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import portal.PortalStub;

/** Starts the portal stand-in on a folder of its own for each test, and runs the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithStubPortal {
    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    protected PortalStub portal;
    protected Context context;

    @Before
    public void startPortal() throws Exception {
        context = RuntimeEnvironment.getApplication();
        portal = new PortalStub(site.getRoot().toPath());
    }

    @After
    public void stopPortal() throws Exception {
        waitForBackground();
        portal.stop();
    }

    /** Puts a file on the portal, at host/path. */
    protected void serve(String hostAndPath, byte[] content) throws Exception {
        Path file = site.getRoot().toPath().resolve(hostAndPath);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
    }

    /** Puts the sample site's file at the same place on the portal. */
    protected void serveSample(String hostAndPath) throws Exception {
        serve(hostAndPath, Files.readAllBytes(Paths.get("stubs/site", hostAndPath)));
    }

    /** Starts the splash as the launcher does, and lets its delayed version check start. */
    static SplashActivity startSplashCheck() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    /** Starts the splash, and waits until its version check has finished and its result shows. */
    static SplashActivity startSplash() throws InterruptedException {
        SplashActivity splash = startSplashCheck();
        waitForBackground();
        return splash;
    }

    /** Waits until every AsyncTask started so far has finished, then delivers its result. */
    static void waitForBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
