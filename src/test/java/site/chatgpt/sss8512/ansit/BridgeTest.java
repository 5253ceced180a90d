/*
 * Tests the AnsitNative message bridge from the page side. Each message is JSON with an id, a
 * method and an optional payload, and each reply echoes the id with either ok and a result or an
 * error. The tests cover immediate answers, backups written through the document picker, input the
 * bridge drops without any reply, and running with no provider glue at all.
 */
package site.chatgpt.sss8512.ansit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.Test;
import webcompat.*;

public class BridgeTest extends AppTestBase {
    /**
     * The generic failure text the bridge returns for invalid backup input.
     */
    static final String FAIL = "تعذّر إكمال العملية";

    static String msg(String id, String method, Object payload) throws Exception {
        // putOpt leaves payload out entirely when it is null.
        return new JSONObject().put("id", id).put("method", method).putOpt("payload", payload).toString();
    }

    static JSONObject backup(String text) throws Exception {
        return new JSONObject().put("text", text).put("name", "my backup");
    }

    JSONObject ask(String method, Object payload) throws Exception {
        post(msg("7", method, payload));
        return lastReply();
    }

    String saveError(Object payload) throws Exception {
        return ask("backup.save", payload).getString("error");
    }

    @Test
    public void statusAndStopAnswerAtOnce() throws Exception {
        open();
        assertEquals(20, ask("reminder.status", null).getJSONObject("result").getInt("hour"));
        assertFalse(ask("auth.status", null).getJSONObject("result").getBoolean("signedIn"));
        assertTrue(ask("speech.stop", null).getBoolean("ok"));
        // All three methods answer at once, one reply each, with no picker or other activity in
        // between.
        assertEquals(3, replies().size());
    }

    @Test
    public void backupSaveWritesPickedFile() throws Exception {
        open();
        var f = java.io.File.createTempFile("backup", ".json");
        for (int i = 0; i < 2; i++) {
            // The first text is 8 bytes and the second is 7. Reading back exactly the second text
            // proves the file was truncated, not overwritten in place.
            var text = "{\"a\":" + (i == 0 ? 10 : 1) + "}";
            post(msg("s" + i, "backup.save", backup(text)));
            var p = shadowOf(activity).getNextStartedActivityForResult();
            // The suggested file name is the backup name with the space turned into an underscore
            // and .json appended.
            assertEquals(Intent.ACTION_CREATE_DOCUMENT + " application/json my_backup.json",
                    p.intent.getAction() + " " + p.intent.getType() + " " + p.intent.getStringExtra(Intent.EXTRA_TITLE));
            // The second, shorter backup is saved over the first one's file, after a turn.
            if (i == 1) { org.robolectric.RuntimeEnvironment.setQualifiers("+land"); controller.configurationChange(); }
            activity.onActivityResult(p.requestCode, -1, new Intent().setData(Uri.fromFile(f)));
            // Waits on an empty task submitted to the I/O executor after the result, then idles
            // the main looper, before the file and the reply are checked.
            activity.ioExecutor.submit(() -> { }).get();
            idle();
            assertEquals(text, java.nio.file.Files.readString(f.toPath()));
            assertEquals("{\"id\":\"s" + i + "\",\"ok\":true,\"result\":{}}", replies().get(i));
        }
    }

    @Test
    public void backupSaveErrors() throws Exception {
        open();
        post(msg("1", "backup.save", backup("{}")));
        var p = shadowOf(activity).getNextStartedActivityForResult();
        // A second save while the picker is still open is refused at once with the pending-save
        // error, and no new picker is started.
        assertEquals("انتظر حفظ الملف السابق", saveError(backup("{}")));
        // Result code 0 is RESULT_CANCELED, which answers the first save with the cancelled error.
        activity.onActivityResult(p.requestCode, 0, null);
        assertEquals("أُلغي حفظ الملف", lastReply().getString("error"));
        assertEquals(FAIL, saveError(backup("not json")));
        // Invalid JSON, a text of more than two million characters and a missing payload all get
        // FAIL.
        assertEquals(FAIL, saveError(backup("{" + " ".repeat(2_200_000) + "}")));
        assertEquals(FAIL, saveError(null));
        // Five replies: pending, cancelled and three failures. None of them left a picker open, so
        // the next save starts one.
        assertEquals(5, replies().size());
        post(msg("2", "backup.save", backup("{}")));
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void unknownMethodUnsupported() throws Exception {
        open();
        assertEquals("unsupported_method", ask("nope", null).getString("error"));
    }

    @Test
    public void dropsWithoutReply() throws Exception {
        open();
        var ok = msg("1", "reminder.status", null);
        // A message from another origin reaches no listener. With the fourth argument false, the
        // message is delivered (1) but gets no reply, as the empty list below shows.
        assertEquals(0, SupportLibReflectionUtil.postFromPage(activity.webView, "AnsitNative", "https://other.example", true, ok));
        assertEquals(1, SupportLibReflectionUtil.postFromPage(activity.webView, "AnsitNative", "https://app.example", false, ok));
        // Ids that are empty, contain a space, are non-ASCII or are 81 characters long are all
        // dropped silently; an 80-character id is answered below.
        for (String id : new String[]{"", "a b", "é", "x".repeat(81)}) post(msg(id, "reminder.status", null));
        // A message of 3,000,001 characters is dropped, while exactly 3,000,000 is answered below,
        // so the size limit is inclusive.
        post(ok + " ".repeat(3_000_001 - ok.length()));
        // Posting bytes instead of a string throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> post(ok.getBytes()));
        assertTrue(replies().isEmpty());
        post(ok + " ".repeat(3_000_000 - ok.length()));
        post(msg("x".repeat(80), "reminder.status", null));
        assertEquals(2, replies().size());
        // Once the WebView navigates away from the app origin, messages get no reply.
        activity.webView.loadUrl("https://chatgpt.com/");
        post(ok);
        assertEquals(2, replies().size());
    }

    @Test
    public void noProviderNoBridge() throws Exception {
        var saved = ProviderFactory.factory;
        // A factory built from null has no boundary and no features, so post reaches no listener
        // and postWebMessage sends nothing through the given port.
        ProviderFactory.factory = new ProviderFactory(null);
        try {
            open();
            assertEquals(0, post(msg("1", "reminder.status", null)));
            var got = new java.util.ArrayList<>();
            LauncherActivity.postWebMessage(new ReplyPort(new JsReplyProxyBoundaryInterface() {
                public void postMessage(String m) { got.add(m); }
                public Object getOrCreatePeer(java.util.concurrent.Callable<Object> c) { return null; }
            }), "1", null, null);
            assertTrue(got.isEmpty());
        } finally {
            // Restored so that later tests see the real factory again.
            ProviderFactory.factory = saved;
        }
    }
}
