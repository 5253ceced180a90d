/*
 * Robolectric tests of the launcher activity's WebView host. They cover how packaged assets are
 * served to the page and to the service worker, which links and downloads leave the app, and how
 * deep links and restored history are held to the app origin. They also cover back presses,
 * full-screen video, the load banner and window insets. The helpers read the shadow WebView's
 * client and last URL and build requests against H; X is an outside origin.
 */
package site.chatgpt.sss8512.ansit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.view.View;
import android.view.WindowInsets;
import android.widget.TextView;
import android.webkit.*;
import java.util.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;
import site.chatgpt.sss8512.ansit.host.PageRequest;
import site.chatgpt.sss8512.ansit.host.ShadowServiceWorkerController;
import webapp.AnsitWebViewClient;

public class AppTest extends AppTestBase {
    static final String H = "https://app.example/", X = "https://evil.example/";

    WebView wv() { return activity.webView; }
    ShadowWebView sw() { return shadowOf(wv()); }
    WebViewClient wc() { return sw().getWebViewClient(); }
    String last() { return sw().getLastLoadedUrl(); }
    WebResourceResponse req(PageRequest r) { return wc().shouldInterceptRequest(wv(), r); }
    WebResourceResponse get(String path, String range) {
        PageRequest r = PageRequest.get(H + path);
        // Range is the only header these tests add to a request.
        if (range != null) r.headers.put("Range", range);
        return req(r);
    }
    /**
     * Reads the expected bytes straight from the packaged www folder, so each served body is
     * compared with the file itself.
     */
    byte[] asset(String n) throws Exception { return activity.getAssets().open("www/" + n).readAllBytes(); }
    static Intent view(String u) { return new Intent(Intent.ACTION_VIEW, Uri.parse(u)); }
    String started() { Intent i = shadowOf(activity).getNextStartedActivity(); return i == null ? null : i.getDataString(); }
    /**
     * With checkActivities(true), startActivity throws when no activity resolves the intent, which
     * models a device with no app to handle it.
     */
    void noApps() { shadowOf(activity.getApplication()).checkActivities(true); }
    void restore(String at, String want) {
        // Pushes a history entry, then recreates the activity so it restores state, and checks
        // which URL the new WebView loads.
        sw().pushEntryToHistory(at);
        activity = controller.recreate().get();
        assertEquals(want, last());
    }
    void back() {
        ((webapp.BackPressCallback) activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher().getTopCallback()).onBackInvoked();
        idle();
    }
    @Test
    public void opensHomeFromAssets() throws Exception {
        open();
        assertEquals(H, last());
        WebResourceResponse r = get("", null);
        assertEquals(200, r.getStatusCode());
        assertEquals("text/html", r.getMimeType());
        // Exactly these three headers are expected; an extra or a missing header fails the map
        // equality.
        assertEquals(Map.of("Cache-Control", "no-cache", "X-Content-Type-Options", "nosniff", "Referrer-Policy", "strict-origin-when-cross-origin"), r.getResponseHeaders());
        assertArrayEquals(asset("index.html"), r.getData().readAllBytes());
    }
    @Test
    public void assetsIndexedMissingOrPassed() {
        open();
        ((Set<String>) ((AnsitWebViewClient) wc()).assets.assetPaths).addAll(List.of("/native-index.json", "/gone.js"));
        assertEquals("application/json", get("native-index.json", null).getMimeType());
        WebResourceResponse r = get("gone.js", null);
        assertEquals(500, r.getStatusCode());
        assertEquals("Missing App Asset", r.getReasonPhrase());
        // Paths outside the index, other origins and the POST below all return null, which leaves
        // them to the WebView.
        assertNull(get("nope.html", null));
        assertNull(req(PageRequest.get("https://chatgpt.com/")));
        assertNull(req(new PageRequest(H, "POST", true)));
    }
    @Test
    public void mp3Ranges() throws Exception {
        open();
        byte[] all = asset("silence.mp3");
        WebResourceResponse r = get("silence.mp3", "bytes=10-19");
        assertEquals(206, r.getStatusCode());
        // Worked example: the file is 4170 bytes, so bytes=10-19 gives a 206 covering bytes 10
        // through 19 inclusive, a length of 10.
        assertEquals("bytes 10-19/4170", r.getResponseHeaders().get("Content-Range"));
        assertEquals("10", r.getResponseHeaders().get("Content-Length"));
        assertArrayEquals(Arrays.copyOfRange(all, 10, 20), r.getData().readAllBytes());
        r = get("silence.mp3", "bytes=4170-");
        assertEquals(416, r.getStatusCode());
        assertEquals("bytes */4170", r.getResponseHeaders().get("Content-Range"));
        // Without a Range header, the whole file comes back.
        assertArrayEquals(all, get("silence.mp3", null).getData().readAllBytes());
    }
    @Test
    public void serviceWorkerServedLockedDown() {
        var c = ShadowServiceWorkerController.controller;
        // Both access flags start true and the client starts null, so the assertions prove that
        // open() turned the flags off and installed an asset-serving client.
        c.settings.fileAccess = c.settings.contentAccess = true;
        c.client = null;
        open();
        assertFalse(c.settings.fileAccess || c.settings.contentAccess);
        assertEquals(200, c.client.shouldInterceptRequest(PageRequest.get(H + "index.html")).getStatusCode());
    }
    @Test
    public void linksStayOrLeave() {
        open();
        // A same-origin fragment link stays in the WebView (false) and starts nothing, while an
        // outside link is handed to another activity (true).
        assertFalse(wc().shouldOverrideUrlLoading(wv(), PageRequest.get(H + "#x")));
        assertNull(started());
        assertTrue(wc().shouldOverrideUrlLoading(wv(), PageRequest.get(X)));
        assertEquals(X, started());
        noApps();
        // Even with no app to take it, the outside link is still consumed, so the WebView never
        // loads it.
        assertTrue(wc().shouldOverrideUrlLoading(wv(), PageRequest.get(X)));
    }
    @Test
    public void deepLinksAndRestore() {
        open(view(H + "#w"));
        assertEquals(H + "#w", last());
        // An outside deep link is ignored and the home page loads instead; onNewIntent below
        // follows the same rule.
        open(view(X));
        assertEquals(H, last());
        activity.onNewIntent(view(H + "#x"));
        assertEquals(H + "#x", last());
        activity.onNewIntent(view(X));
        assertEquals(H, last());
        // A restored entry on this host is reloaded unchanged, while a restored X falls back to
        // the home page.
        restore("https://chatgpt.com/", "https://chatgpt.com/");
        restore(X, H);
    }
    @Test
    public void backFullscreenPageSettings() {
        open();
        int[] hid = {0};
        sw().getWebChromeClient().onShowCustomView(new View(activity), () -> hid[0]++);
        // The first back press leaves full screen: the hide callback runs once, the container is
        // dropped, the WebView shows again and no script is evaluated.
        back();
        assertEquals(1, hid[0]);
        assertNull(activity.customViewContainer);
        assertEquals(View.VISIBLE, wv().getVisibility());
        assertNull(sw().getLastEvaluatedJavascript());
        wv().loadUrl(X);
        // Back from an outside page loads the app's settings fragment, not the previous entry.
        back();
        assertEquals(H + "#settings", last());
        back();
        // Back on the app page asks the page through script: the answer "true" keeps the activity,
        // and "false" lets it finish.
        ValueCallback<String> page = sw().getLastEvaluatedJavascriptCallback();
        page.onReceiveValue("true");
        assertFalse(activity.isFinishing());
        page.onReceiveValue("false");
        assertTrue(activity.isFinishing());
    }
    @Test
    public void progressAndBanner() {
        open();
        TextView b = activity.bannerView;
        wc().onPageStarted(wv(), H, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        wc().onPageFinished(wv(), H);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // A request built with false as its third argument leaves the banner hidden; only the
        // error from PageRequest.get shows it.
        wc().onReceivedError(wv(), new PageRequest(H + "a.js", "GET", false), null);
        assertEquals(View.GONE, b.getVisibility());
        wc().onReceivedError(wv(), PageRequest.get(H), null);
        assertEquals(View.VISIBLE, b.getVisibility());
        assertTrue(b.getText().length() > 0);
        // Tapping the banner hides it and reloads exactly once.
        b.performClick();
        assertEquals(View.GONE, b.getVisibility());
        assertEquals(1, sw().getReloadInvocations());
    }
    @Test
    public void downloadsLeave() {
        open();
        DownloadListener d = sw().getDownloadListener();
        // The plain http download starts nothing, the https one is handed to another app, and with
        // no app installed the call still returns without throwing.
        d.onDownloadStart("http://x.example/a", "", "", "", 1);
        assertNull(started());
        d.onDownloadStart(X, "", "", "", 1);
        assertEquals(X, started());
        noApps();
        d.onDownloadStart(X, "", "", "", 1);
    }
    @Test
    public void insetsPadAndConsume() {
        open();
        View v = activity.rootLayout;
        // System bar insets of 1, 2, 3 and 4 become the root's left, top, right and bottom
        // padding, and the insets are consumed so children don't apply them again.
        WindowInsets out = v.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertEquals(List.of(1, 2, 3, 4), List.of(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()));
        assertTrue(out.isConsumed());
    }
}
