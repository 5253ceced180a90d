/*
 * Signs in and out through the bridge's auth methods against a credential manager fed from a
 * static account list, and checks replies, the current user, stored preferences and token claims.
 * raw posts a request without running the looper, so several requests can queue before idle
 * answers them; call and res idle and then read the newest reply. The account list, refusals and
 * cancel flag are static, so reset clears them after every test along with the signed-in user.
 */
package site.chatgpt.sss8512.ansit;

import static androidx.credentials.CredentialManager.*;
import static org.junit.Assert.*;

import com.google.firebase.auth.FirebaseAuth;
import org.json.JSONObject;
import org.junit.*;

public class SignInTest extends AppTestBase {
    FirebaseAuth fa = FirebaseAuth.getInstance();

    @Before public void up() { open(); }

    @After public void reset() { accounts.clear(); FirebaseAuth.refusals.clear(); userCancelsNext = false; fa.signOut(); fa.credentialProviderFactory = null; }

    void raw(String id, String m) {
        org.chromium.support_lib_glue.SupportLibReflectionUtil.postFromPage(activity.webView, "AnsitNative", "https://app.example", true, "{\"id\":\"" + id + "\",\"method\":\"auth." + m + "\"}");
    }

    JSONObject call(String m) throws Exception { raw("q", m); idle(); return lastReply(); }

    JSONObject res(String m) throws Exception { return call(m).getJSONObject("result"); }

    JSONObject in() throws Exception { addGoogleAccount("a@x.org", "Ann"); return res("google"); }

    @Test public void googleSignsIn() throws Exception {
        var r = in();
        assertEquals("true firebase:ansit-app:" + fa.getCurrentUser().getUid() + " Ann a@x.org", r.get("signedIn") + " " + r.get("userId") + " " + r.get("displayName") + " " + r.get("email"));
    }

    @Test public void tokenOfUserElseSignedOut() throws Exception {
        var r = res("token"); assertFalse(r.getBoolean("signedIn") || r.has("idToken"));
        in();
        // The ID token's middle segment is base64url JSON; a nonce of 43 URL-safe characters is
        // the unpadded encoding of 32 bytes.
        var c = new JSONObject(new String(java.util.Base64.getUrlDecoder().decode(res("token").getString("idToken").split("\\.")[1])));
        assertEquals(activity.getString(R.string.default_web_client_id), c.get("aud"));
        assertTrue(c.getString("nonce").matches("[\\w-]{43}"));
    }

    @Test public void statusOutAndIn() throws Exception {
        var r = res("status"); assertFalse(r.getBoolean("signedIn") || r.has("email"));
        in();
        assertEquals("a@x.org", res("status").get("email"));
    }

    @Test public void bridgeFirebaseRoles() throws Exception {
        var h = new android.os.Handler(activity.getMainLooper()); Runnable run = () -> {};
        fa.credentialProviderFactory = new refresh.CredentialProviderFactory(new auth.TokenRefreshTask(h, run));
        var sp = (android.content.SharedPreferences) fa.userStore.preferences;
        var b = new app.webview.BridgeListener(fa);
        addGoogleAccount("a@x.org", "Ann");
        for (int code : new int[]{17000, 17011, 17021, 17005, 17091}) {
            res("google"); h.post(run);
            b.onResult(new com.google.android.gms.common.api.Status(code));
            // Each round signs in again and reposts the runnable; only code 17000 leaves it
            // pending with two stored preferences and the user signed in, while every other code
            // removes it, empties the preferences and signs out.
            assertEquals(code == 17000 ? "true2true" : "false0false", h.hasCallbacks(run) + "" + sp.getAll().size() + res("status").get("signedIn"));
        }
        var v = new auth.IdTokenInfo("v", null, null, "t");
        b.onTokenUpdated(new com.google.android.gms.internal.firebase_auth_api.TokenResponse(), v);
        // A token update stores the response on the given token info, makes it the current user
        // and saves it under a key ending in its uid.
        assertTrue(v.tokenResponse != null && v == fa.currentUser && sp.contains("com.google.firebase.auth.GET_TOKEN_RESPONSE.v"));
    }

    @Test public void signoutClearsUser() throws Exception {
        in();
        assertFalse(res("signout").getBoolean("signedIn") || fa.getCurrentUser() != null || ((android.content.SharedPreferences) fa.userStore.preferences).getAll().size() > 0);
    }

    @Test public void googleErrorsAndRefusals() throws Exception {
        assertEquals("لا يوجد حساب Google على هذا الجهاز.", call("google").get("error"));
        addGoogleAccount("a@x.org", "Ann"); userCancelsNext = true;
        assertEquals("أُلغي تسجيل الدخول.", call("google").get("error"));
        // Of two sign-ins queued before the looper runs, the second is refused at once as busy,
        // and the first still completes, as the following status shows.
        raw("a", "google"); raw("b", "google");
        assertEquals("انتظر اكتمال تسجيل الدخول الحالي.", lastReply().get("error"));
        assertTrue(res("status").getBoolean("signedIn"));
        String[] codes = {"ERROR_USER_DISABLED", "هذا الحساب موقوف", "ERROR_OPERATION_NOT_ALLOWED", "فعّل Google", "E", "تعذّر تسجيل الدخول إلى أنصت"};
        for (int i = 0; i < 6; i += 2) {
            FirebaseAuth.refusals.put("google.com", codes[i]);
            // Refusals are keyed by provider id; an unrecognised code falls back to the general
            // failure text.
            assertTrue(call("google").getString("error").startsWith(codes[i + 1]));
        }
    }

    @Test public void staleAnswersDropped() throws Exception {
        addGoogleAccount("a@x.org", "Ann");
        raw("g", "google"); res("signout");
        raw("g", "google"); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask(); raw("s", "signout"); idle();
        assertNull(fa.getCurrentUser());
        raw("g", "google"); controller.destroy(); idle();
        // A sign-in still pending when a sign-out arrives, or when the activity is destroyed,
        // never replies and leaves no user, so only the two sign-out answers are recorded.
        assertEquals(2, replies().size()); assertEquals("s", lastReply().get("id"));
    }
}
