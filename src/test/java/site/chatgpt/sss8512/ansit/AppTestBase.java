/*
 * Shared Robolectric setup for the app tests. Each test first installs providers through Start,
 * then opens LauncherActivity through a controller that subclasses keep for recreate,
 * configuration change, pause and destroy. post, replies and lastReply drive the page side of the
 * AnsitNative bridge through the glue and read what the app sent back.
 */
package site.chatgpt.sss8512.ansit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import site.chatgpt.sss8512.ansit.host.Start;

/** Opens the app as the launcher does and plays its page. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public ActivityController<LauncherActivity> controller;
    public LauncherActivity activity;

    @Before
    public void appStart() throws Exception {
        Start.installProviders();
    }

    public LauncherActivity open(Intent intent) {
        // Set before the activity is built, so its back callbacks register with the
        // OnBackInvokedDispatcher that AppTest's back() calls.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        controller = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        return activity = controller.get();
    }

    public LauncherActivity open() {
        return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static void idle() {
        // Runs every task queued on the main looper, so replies posted from the bridge have
        // arrived before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app page posts data to AnsitNative; returns how many listeners got it. */
    public int post(Object data) {
        // Posts as the app origin with the fourth argument true. A result of 0 means no listener
        // received the message.
        int delivered = SupportLibReflectionUtil.postFromPage(activity.webView, "AnsitNative", "https://app.example", true, data);
        idle();
        return delivered;
    }

    public List<String> replies() {
        return SupportLibReflectionUtil.replies(activity.webView);
    }

    public JSONObject lastReply() throws Exception {
        List<String> replies = replies();
        // Throws if nothing has been replied yet, so callers post first.
        return new JSONObject(replies.get(replies.size() - 1));
    }
}
