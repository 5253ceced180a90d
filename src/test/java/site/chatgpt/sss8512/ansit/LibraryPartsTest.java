/*
 * Unit tests for library pieces the app carries. They cover the multi-role BridgeListener, asset
 * handler printing, the saved-state registry, the parcel field reader, the API compat helpers and
 * the suspend lambdas. They also cover the credential-clearing receiver, feature checks by SDK
 * level and provider, and account token replies. The fields build a CredentialAuthManager and a
 * CredentialCallback whose reply port appends every posted message to got. reset signs out,
 * restores the global provider factory and puts SDK_INT back, because several tests change them.
 */
package site.chatgpt.sss8512.ansit;

import static app.compat.ApiCompat.*;
import static boundary.BoundaryInterfaceReflectionUtil.castToSuppLibClass;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.app.Notification;
import android.os.*;
import androidx.fragment.app.*;
import app.coroutine.*;
import app.signin.*;
import app.webview.*;
import auth.*;
import com.google.android.gms.internal.firebase_auth_api.*;
import com.google.android.gms.tasks.*;
import com.google.android.recaptcha.*;
import com.google.firebase.auth.*;
import java.util.*;
import org.junit.*;
import webcompat.*;

public class LibraryPartsTest extends AppTestBase {
    CredentialAuthManager m = new CredentialAuthManager(new LauncherActivity());
    FirebaseAuth fa = m.auth;
    ProviderFactory pf = ProviderFactory.factory;
    int sdk = Build.VERSION.SDK_INT;
    List<String> got = new ArrayList<>();
    /**
     * The reply proxy is backed by a handler that records the first argument of every call, so got
     * collects each reply string.
     */
    CredentialCallback cb = new CredentialCallback(new ReplyPort(castToSuppLibClass(org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface.class, (p, m, a) -> got.add((String) a[0]))), "c", 0);

    @After public void reset() { fa.signOut(); ProviderFactory.factory = pf; sdk(sdk); }

    /**
     * Overwrites the static SDK_INT so version branches can run; reset writes the saved value
     * back.
     */
    void sdk(int n) { org.robolectric.util.ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", n); }

    @Test public void bridgeFragmentResultFifo() {
        var fm = new FragmentManager();
        fm.mFragmentStore.fragments.put("w", new Fragment() {
            public void onActivityResult(int q, int r, android.content.Intent d) { got.add(q + ":" + r); }
        });
        // Queues three launched entries: w with code 0, gone with code 1 and w with code 2.
        int i = 0; for (var w : new String[]{"w", "gone", "w"}) fm.mLaunchedFragments.add(new LaunchedFragmentInfo(w, i++));
        // Results are matched to entries in FIFO order. Result 1 goes to w with code 0, giving
        // 0:1. Result 2 goes to gone, which has no fragment, so it is dropped. Result 3 goes to w
        // with code 2, giving 2:3. Result 4 finds the queue empty.
        for (i = 1; i < 5; i++) new BridgeListener(fm, 0).onActivityResult(new androidx.activity.result.ActivityResult(i, null));
        assertEquals(List.of("0:1", "2:3"), got);
    }

    @Test public void bridgeStoreAndFlow() {
        flow.Flow f = (c, k) -> null; var t = new functions.SuspendTransform() {};
        // The store's handler returns f when called with no arguments and echoes the first
        // argument otherwise. updateData must therefore pass the transform through inside an
        // UpdateTransform, and getData must yield f.
        var b = new BridgeListener(castToSuppLibClass(datastore.DataStore.class, (p, x, a) -> a == null ? f : a[0]), 0);
        assertTrue(t == ((preferences.UpdateTransform) b.updateData(t, null)).transform && f == b.getData());
        var su = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // COROUTINE_SUSPENDED passes through collectData unchanged, while any other value becomes
        // Unit.
        for (Object o : new Object[]{su, "x"})
            assertSame(o == su ? o : kotlin.Unit.INSTANCE, new BridgeListener((credentials.ClearCredentialCallback) (w, k) -> o, 0).collectData(null, null));
    }

    @Test public void bridgePlayServicesRoles() {
        var s = new TaskCompletionSource();
        new BridgeListener(null, new requests.ApiRequest("r")).accept(new playservices.ServiceClient(new Binder() {
            protected boolean onTransact(int code, Parcel d, Parcel r, int f) {
                // The binder records the transaction code, whether the callback holds the same
                // TaskCompletionSource, then an int and a string read in that order; 1true1r is
                // the expected trace.
                return got.add(code + "" + (((playservices.TaskCallbackStub) d.readStrongBinder()).source == s) + d.readInt() + d.readString());
            }
        }), s);
        assertEquals(List.of("1true1r"), got);
        var act = new RecaptchaAction(); var tok = Tasks.forResult(1); var e = new Exception();
        var b = new BridgeListener(new RecaptchaHandler(), act);
        // then hands the action to the client and returns its task. A RecaptchaConfigException
        // becomes a successful empty-string result, and any other failure passes through
        // unchanged.
        assertSame(tok, b.then(Tasks.forResult((RecaptchaTasksClient) a -> a == act ? tok : null)));
        assertEquals("", ((Task) b.then(Tasks.forException(new RecaptchaConfigException("")))).getResult());
        assertSame(e, ((Task) b.then(Tasks.forException(e))).getException());
        // A BridgeListener built from a string and 3 prints that string inside angle brackets.
        assertEquals("<abc>", new BridgeListener("abc", 3).toString());
    }

    @Test public void namedListPrints() {
        var l = new app.webasset.AssetRequestHandler("Foo");
        // The second argument is the entry's name: a null name prints the value alone, and arrays
        // print element by element.
        l.addEntry(1, "a"); l.addEntry(2, null); l.addEntry(new int[]{1, 2}, "arr");
        assertEquals("Foo{a=1, 2, arr=[1, 2]}", l.toString());
    }

    @Test public void savedStateConsumeAndRegister() {
        var s = new app.savedstate.SavedStateRegistry(); var k = new Bundle(); app.savedstate.SavedStateRegistry.SavedStateProvider p = Bundle::new;
        // Reading before isCreated is set throws. After that, a key is returned once and then
        // removed, so the second read gives null.
        assertThrows(IllegalStateException.class, () -> s.consumeRestoredStateForKey("k"));
        s.isCreated = true; (s.restoredState = new Bundle()).putBundle("k", k);
        assertSame(k, s.consumeRestoredStateForKey("k")); assertNull(s.consumeRestoredStateForKey("k"));
        // Registering a second provider under the same key throws.
        s.registerSavedStateProvider("p", p); assertThrows(IllegalArgumentException.class, () -> s.registerSavedStateProvider("p", p));
    }

    @Test public void parcelFieldsFound() {
        var p = Parcel.obtain(); var w = new app.parcel.ParcelReader(p);
        // Writes field 1 as a sub-parcel holding field 2 with 42, then top-level fields 10 (100),
        // 2 (200) and 3.
        w.setOutputField(1); w.createSubParcel().setOutputField(2); p.writeInt(42);
        w.setOutputField(10); p.writeInt(100); w.setOutputField(2); p.writeInt(200); w.setOutputField(3); p.setDataPosition(0);
        var r = new app.parcel.ParcelReader(p);
        // The top-level field 2 is found after field 10 despite the field 2 inside the sub-parcel,
        // and field 10 is not found once it has been passed, so lookups move only forward.
        assertTrue(r.readField(1) && r.createSubParcel().readField(2) && p.readInt() == 42
                && r.readField(10) && p.readInt() == 100 && r.readField(2) && p.readInt() == 200 && !r.readField(10));
    }

    @Test public void apiCompatHelpers() {
        var ab = new Notification.Action.Builder(null, "a", null).setContextual(true);
        var nb = new Notification.Builder(getApplication(), "c").setBubbleMetadata(new Notification.BubbleMetadata.Builder("s").build());
        // Each helper turns off what the builder had enabled; the next line checks all three
        // settings on the built objects.
        disableContextual(ab); clearBubbleMetadata(nb); setSystemContextualActionsAllowed(nb, false);
        var n = nb.build(); assertFalse(ab.build().isContextual() || n.getAllowSystemGeneratedContextualActions() || n.getBubbleMetadata() != null);
        List<Runnable> q = new ArrayList<>();
        // The executor is q::add, so true with one queued task shows the bind went through the
        // supplied executor.
        assertTrue(bindServiceCompat(getApplication(), new android.content.Intent(), q::add, castToSuppLibClass(android.content.ServiceConnection.class, (p, x, a) -> null)) && q.size() == 1);
    }

    @Test public void suspendLambdasResult() {
        var fail = kotlin.ResultKt.createFailure(new IllegalStateException());
        var r = new RestrictedSuspendLambda(null); var s = new SuspendLambda(null, null);
        // A plain value passes straight through invokeSuspend, while a failure result rethrows its
        // exception.
        assertEquals("vw", r.invokeSuspend("v") + "" + s.invokeSuspend("w"));
        assertThrows(IllegalStateException.class, () -> r.invokeSuspend(fail)); assertThrows(IllegalStateException.class, () -> s.invokeSuspend(fail));
    }

    @Test public void clearReceiverAnswersBoth() {
        var r = new app.credential.callback.ClearCredentialReceiver(new app.signout.ClearCredentialCallback(m, cb));
        // Both the result path and the error path answer through cb, one reply each.
        r.onResult(null); r.onError(new android.credentials.ClearCredentialStateException("t", "m"));
        assertEquals(2, got.size());
    }

    void provider(boolean multi, String... features) {
        // The fake glue answers getStatics with a handler whose every call returns multi; every
        // other call, getSupportedFeatures included, returns the feature list.
        ProviderFactory.factory = new ProviderFactory((p, m, a) -> m.getName().equals("getStatics") ? (java.lang.reflect.InvocationHandler) (q, n, b) -> multi : features);
    }

    @Test public void featuresPerLevelAndProvider() {
        var f = new AlgorithmicDarkeningFeature(); var pi = new android.content.pm.PackageInfo();
        // At the test's default level, darkening is supported without the provider. At 32 it needs
        // the provider's feature. At 28 it also needs a new enough WebView package: 104.0 fails
        // and 105.1 passes.
        assertTrue(f.isSupported());
        sdk(32); assertFalse(f.isSupported());
        provider(false, "ALGORITHMIC_DARKENING"); assertTrue(f.isSupported());
        sdk(28); assertFalse(f.isSupported());
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(pi); pi.versionName = "104.0"; assertFalse(f.isSupported());
        pi.versionName = "105.1"; assertTrue(f.isSupported());
        // Without MULTI_PROCESS_QUERY, the feature is unsupported. With it, the answer comes from
        // the statics, which return multi.
        var mp = new MultiProcessFeature(2, "MULTI_PROCESS", "MULTI_PROCESS_QUERY"); assertFalse(mp.isSupported());
        provider(true, "MULTI_PROCESS_QUERY"); assertTrue(mp.isSupported());
        provider(false, "MULTI_PROCESS_QUERY"); assertFalse(mp.isSupported());
    }

    boolean tok(int id, String a, Task t, String w) {
        // Runs the listener on the task, then checks that the newest reply contains the expected
        // text.
        new AccountTokenListener(m, id, a, cb).onComplete(t);
        return got.get(got.size() - 1).contains(w);
    }

    @Test public void accountTokenOnlyForSameRequest() {
        fa.currentUser = new IdTokenInfo("u", null, null, null); var ok = Tasks.forResult(new GetTokenResult("T"));
        String retry = "تغيّر الحساب. أعد المحاولة.", fail = "تعذّر تحديث";
        // Request 0 for account u gets the token. A failed task or a null token gives the update
        // failure, while a different account, a different id or a destroyed manager gives the
        // account-changed retry text.
        assertTrue(tok(0, "u", ok, "\"token\":\"T\""));
        assertTrue(tok(0, "u", Tasks.forException(null), fail) && tok(0, "u", Tasks.forResult(new GetTokenResult(null)), fail));
        assertTrue(tok(0, "v", ok, retry) && tok(1, "u", ok, retry));
        m.destroyed = true; assertTrue(tok(0, "u", ok, retry));
    }
}
