/*
 * Tests how the activity answers requests the page makes through its WebChromeClient: microphone
 * permission, the file chooser and full-screen views. They also check what pause and destroy do to
 * pending requests and to speech. Req and Chooser are fixed request objects, and Req records the
 * activity's answer. answer() feeds a permission result back as the system's permission activity
 * would.
 */
package site.chatgpt.sss8512.ansit;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.*;
import static android.webkit.PermissionRequest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.*;
import java.util.*;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;

public class PageRequestsTest extends AppTestBase {
    static final String APP = "https://app.example/";

    static class Req extends PermissionRequest {
        final String origin, res;
        /**
         * Appends every answer, so a request answered twice would show both.
         */
        String got = "";

        Req(String origin, String res) { this.origin = origin; this.res = res; }
        public Uri getOrigin() { return Uri.parse(origin); }
        public String[] getResources() { return new String[]{res}; }
        public void grant(String[] r) { got += "grant " + r[0]; }
        public void deny() { got += "deny"; }
    }

    static class Chooser extends WebChromeClient.FileChooserParams {
        public int getMode() { return 0; }
        public String[] getAcceptTypes() { return null; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
    }

    WebChromeClient chrome() {
        return shadowOf(activity.webView).getWebChromeClient();
    }

    Req mic(String origin) {
        return ask(new Req(origin, RESOURCE_AUDIO_CAPTURE));
    }

    Req ask(Req r) {
        chrome().onPermissionRequest(r);
        return r;
    }

    void answer(int result) {
        // Result -1 is RESULT_OK. The extras carry the RECORD_AUDIO result: 0 is granted and -1 is
        // denied.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{RECORD_AUDIO})
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    List<Uri[]> choose() {
        var got = new ArrayList<Uri[]>();
        assertTrue(chrome().onShowFileChooser(activity.webView, got::add, new Chooser()));
        return got;
    }

    @Test
    public void microphone() {
        open();
        var r = mic(APP);
        // The first audio request from the app origin asks the system for RECORD_AUDIO and stays
        // unanswered until the result arrives.
        assertArrayEquals(new String[]{RECORD_AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("", r.got);
        answer(0);
        var refused = mic(APP);
        answer(-1);
        var left = mic(APP);
        activity.webView.loadUrl("https://chatgpt.com/");
        answer(0);
        // The grant goes to r. The request made while the permission was refused is denied. The
        // one still pending when the page moved to another origin is denied even though the result
        // was a grant. Another origin's request and a video request are denied outright.
        for (Req d : List.of(refused, left, mic("https://other.example/"), ask(new Req(APP, RESOURCE_VIDEO_CAPTURE))))
            assertEquals("deny", d.got);
        assertEquals("grant " + RESOURCE_AUDIO_CAPTURE, r.got);
    }

    @Test
    public void fileChooser() {
        open();
        var first = choose();
        // 12 is the chooser's request code, passed to onActivityResult below.
        assertEquals(12, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        var second = choose();
        // Opening a second chooser while one is pending answers the first callback with null at
        // once.
        assertEquals("[null]", first.toString());
        var picked = Uri.parse("content://d/1");
        activity.onActivityResult(12, -1, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, second.get(0));
        var cancelled = choose();
        activity.onActivityResult(12, 0, null);
        assertEquals("[null]", cancelled.toString());
        // second got exactly one answer, and a cancelled pick answers with null.
        assertEquals(1, second.size());
        shadowOf(activity.getApplication()).checkActivities(true);
        // With no app to pick files, the callback gets null at once and is not kept.
        assertEquals("[null]", choose().toString());
        assertNull(activity.filePathCallback);
    }

    @Test
    public void fullscreenThenBackOrHide() {
        open();
        var hidden = new ArrayList<View>();
        for (int i = 0; i < 2; i++) {
            var video = new View(activity);
            chrome().onShowCustomView(video, () -> hidden.add(video));
            assertEquals(View.GONE, activity.webView.getVisibility());
            // The video sits in a container added to the root layout while the WebView is hidden.
            assertSame(activity.rootLayout, ((View) video.getParent()).getParent());
            if (i == 0) chrome().onHideCustomView();
            else activity.onBackPressed();
            // Hiding by the chrome client and by back both show the WebView again and run the
            // page's hide callback once per show.
            assertEquals(View.VISIBLE, activity.webView.getVisibility());
            assertEquals(i + 1, hidden.size());
        }
    }

    @Test
    public void pauseStopsSpeech() throws Exception {
        open();
        post("{\"id\":\"w\",\"method\":\"speech.speak\",\"payload\":{\"text\":\"word\"}}");
        controller.pause();
        // Pausing cancels pending speech: the page gets speech_cancelled and the engine is
        // stopped.
        assertEquals("speech_cancelled", lastReply().getString("error"));
        assertTrue(shadowOf(activity.speechEngine.engine).isStopped());
    }

    @Test
    public void closeAnswersAllAndDestroysWebView() {
        open();
        var r = mic(APP);
        var files = choose();
        var web = activity.webView;
        controller.pause().stop();
        // A sign-in request posted after stop and before destroy gets no reply.
        SupportLibReflectionUtil.postFromPage(web, "AnsitNative", "https://app.example", true, "{\"id\":\"g\",\"method\":\"auth.google\"}");
        controller.destroy();
        idle();
        // Destroy leaves that request unanswered, denies the pending microphone request, answers
        // the chooser with null, destroys the WebView and shuts down the speech engine.
        assertTrue(replies().isEmpty());
        assertEquals("deny", r.got);
        assertEquals("[null]", files.toString());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertTrue(shadowOf(activity.speechEngine.engine).isShutdown());
    }
}
