package in.pelsavex.arihantacademy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.pelsavex.arihantacademy.utils.CacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class WebViewActivityTest extends WithStubPortal {

    private WebView webView;

    @Before
    public void openPortalWithCacheVersion7() throws Exception {
        CacheHelper.setCacheFlag("Y");
        CacheHelper.setCacheVersion("7");
        Files.write(new File(context.getCacheDir(), "7css_style2.css").toPath(), "body { color: #212121; }".getBytes(UTF_8));
        webView = Robolectric.buildActivity(WebViewActivity.class).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void loadsThePortalWithJavaScript() {
        assertEquals("https://www.learnportal.example/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void savedWebFileIsAnsweredFromTheCache() throws Exception {
        WebResourceResponse response = client().shouldInterceptRequest(webView, "https://www.learnportal.example/css/style2.css");

        assertEquals("text/css", response.getMimeType());
        assertEquals("body { color: #212121; }", new String(response.getData().readAllBytes(), UTF_8));
    }

    @Test
    public void unlistedOrUnsavedFilesGoToTheNetwork() {
        assertNull(client().shouldInterceptRequest(webView, "https://www.learnportal.example/css/other.css"));
        assertNull(client().shouldInterceptRequest(webView, "https://www.learnportal.example/dashboard/css/dashboard.css"));
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }
}
