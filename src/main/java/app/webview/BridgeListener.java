/*
 * Acts as one callback object for several unrelated interfaces, with a single stored target that
 * each method casts to the type it needs. Its main path is onPostMessage, which takes a message
 * from a WebView page and wraps any ports. It decodes the payload, checks the frame and URLs, and
 * parses a JSON request carrying an id and a method. It then hands the request to the launcher
 * activity's auth, speech, reminder or backup features, and replies through the page's reply proxy
 * with either a result or an error string.
 */
package app.webview;

import common.Preconditions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStore;
import androidx.fragment.app.LaunchedFragmentInfo;

import auth.IdTokenInfo;
import auth.RecaptchaConfigException;
import auth.TokenRefreshTask;
import auth.UserUpdateListener;

import boundary.BoundaryInterfaceReflectionUtil;

import app.signin.CredentialCallback;
import app.signin.HandlerWrapper;
import bridge.NotificationSettingsListener;
import app.signin.UrlUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.firebase_auth_api.RecaptchaHandler;
import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.FirebaseAuth;

import compat.MessageContent;

import coroutines.CoroutineContinuation;

import credentials.ClearCredentialCallback;

import datastore.DataStore;

import flow.CollectorWrapper;
import flow.Flow;
import flow.FlowCollector;

import functions.SuspendTransform;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.lang.reflect.InvocationHandler;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONObject;

import peers.PeerFactory;

import playservices.BaseProxy;
import playservices.ClientApi;
import playservices.ParcelHelper;
import playservices.ServiceClient;
import playservices.ServiceProxy;
import playservices.TaskCallbackStub;

import preferences.UpdateTransform;

import refresh.CredentialProviderFactory;

import requests.ApiRequest;

import kotlin.Unit;

import site.chatgpt.sss8512.ansit.LauncherActivity;
import site.chatgpt.sss8512.ansit.ReminderReceiver;

import suspension.SuspendContinuation;

import webcompat.ReplyPort;

public final class BridgeListener implements WebMessageListenerBoundaryInterface, DataStore, ActivityResultCallback, RemoteCall, UserUpdateListener, Continuation, Flow {
    /**
     * Set by the constructors (6, 8, 9 or a caller-supplied value) and read only by toString,
     * where 3 means the target is a String.
     */
    public final int type;
    /**
     * Each interface method casts this to a different type, such as FirebaseAuth, DataStore,
     * FragmentManager, ApiRequest, HandlerWrapper or RecaptchaAction. Calling a method that does
     * not match the stored object fails with ClassCastException.
     */
    public final Object target;

    /**
     * Target is the request that accept later writes into the service parcel.
     */
    public BridgeListener(ClientApi api, ApiRequest request) {
        this.type = 6;
        this.target = request;
    }

    @Override
    public void onResult(Status status) {
        int statusCode = status.statusCode;
        // These status codes mean the signed-in user can no longer be used, so the stored user is dropped
        if (statusCode == 17011 || statusCode == 17021 || statusCode == 17005 || statusCode == 17091) {
            FirebaseAuth firebaseAuth = (FirebaseAuth) this.target;
            FragmentStore userStore = firebaseAuth.userStore;
            Preconditions.checkNotNull(userStore);
            IdTokenInfo idTokenInfo = firebaseAuth.currentUser;
            SharedPreferences sharedPreferences = (SharedPreferences) userStore.preferences;
            // The token-response key includes the user's uid, so it can only be removed when a
            // current user is known; the stored user record below is removed either way.
            if (idTokenInfo != null) {
                String str = "com.google.firebase.auth.GET_TOKEN_RESPONSE." + idTokenInfo.userInfo.uid;
                sharedPreferences.edit().remove(str).apply();
                firebaseAuth.currentUser = null;
            }
            sharedPreferences.edit().remove("com.google.firebase.auth.FIREBASE_USER").apply();
            // Both listener groups get null so observers see the signed-out state right away.
            FirebaseAuth.notifyIdTokenListeners(firebaseAuth, null);
            FirebaseAuth.notifyAuthStateListeners(firebaseAuth, null);
            CredentialProviderFactory credentialProviderFactory = firebaseAuth.credentialProviderFactory;
            // Cancels any scheduled token refresh so it does not run for the user that was just
            // removed.
            if (credentialProviderFactory != null) {
                TokenRefreshTask tokenRefreshTask = (TokenRefreshTask) credentialProviderFactory.refreshTask;
                tokenRefreshTask.handler.removeCallbacks(tokenRefreshTask.refreshRunnable);
            }
        }
    }

    @Override
    public Object updateData(SuspendTransform transform, SuspendContinuation continuation) {
        // The caller's transform is wrapped before delegation, and the delegate's return value,
        // including a suspension marker, is passed straight back.
        UpdateTransform updateTransform = new UpdateTransform(transform, null);
        return ((DataStore) this.target).updateData(updateTransform, continuation);
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        FragmentManager fragmentManager = (FragmentManager) this.target;
        // Takes the oldest launch entry, so results are matched to launches in the order they were
        // started; an empty queue means no result is expected, so it is logged and dropped.
        LaunchedFragmentInfo launchedFragmentInfo = (LaunchedFragmentInfo) fragmentManager.mLaunchedFragments.pollFirst();
        if (launchedFragmentInfo == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        FragmentStore fragmentStore = fragmentManager.mFragmentStore;
        String str = launchedFragmentInfo.mWho;
        // The fragment that launched the request may have been removed since, in which case the
        // result is discarded with a warning.
        Fragment fragment = fragmentStore.findFragmentByWho(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
            return;
        }
        int resultCode = activityResult.mResultCode;
        fragment.onActivityResult(launchedFragmentInfo.mRequestCode, resultCode, activityResult.mData);
    }

    @Override
    public Object collectData(FlowCollector collector, CoroutineContinuation continuation) {
        CollectorWrapper collectorWrapper = new CollectorWrapper(collector, 1);
        Object result = ((ClearCredentialCallback) this.target).collectData(collectorWrapper, continuation);
        // If the delegate suspends, the suspension marker is returned so the coroutine resumes
        // later; otherwise the delegate's value is discarded and Unit marks completion.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public void onTokenUpdated(TokenResponse tokenResponse, IdTokenInfo idTokenInfo) {
        Preconditions.checkNotNull(tokenResponse);
        Preconditions.checkNotNull(idTokenInfo);
        // The new token is attached to the user before the current user is updated, so the stored
        // user carries the fresh token.
        idTokenInfo.tokenResponse = tokenResponse;
        FirebaseAuth.updateCurrentUser((FirebaseAuth) this.target, idTokenInfo, tokenResponse, true, true);
    }

    @Override
    public void accept(Object obj, Object obj2) {
        BaseGmsClient client = (ServiceClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // The stub completes the task source when the service answers. The binder is written
        // before the request, and the parcel is sent with transaction code 1, so the write order
        // has to match what the service reads.
        TaskCallbackStub callbackStub = new TaskCallbackStub(taskCompletionSource, 1);
        BaseProxy proxy = (ServiceProxy) client.getService();
        ApiRequest request = (ApiRequest) this.target;
        Parcel parcel = proxy.obtainParcel();
        parcel.writeStrongBinder(callbackStub);
        ParcelHelper.writeParcelable(parcel, request);
        proxy.transact(parcel, 1);
    }

    @Override
    public Flow getData() {
        return ((DataStore) this.target).getData();
    }

    @Override
    public String[] getSupportedFeatures() {
        // Advertises listener support and ArrayBuffer payloads, which lets the payload branch in
        // onPostMessage be taken.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean isMainFrame, InvocationHandler replyHandler) {
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        // Each transferred port handler is wrapped in its own adapter, so the adapter array has
        // the same length as the ports array.
        MessagePortAdapter[] portAdapters = new MessagePortAdapter[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler portHandler = ports[i];
            MessagePortAdapter portAdapter = new MessagePortAdapter();
            portAdapter.boundaryInterface = (WebMessagePortBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePortBoundaryInterface.class, portHandler);
            portAdapters[i] = portAdapter;
        }
        MessageContent messageWrapper = null;
        // With ArrayBuffer support the payload type decides the content: 0 gives a string, 1 gives
        // bytes, and any other type gives null, which drops the message; without that support the
        // plain string data is used.
        if (Features.WEB_MESSAGE_ARRAY_BUFFER.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type != 0) {
                if (type != 1) {
                    messageWrapper = null;
                } else {
                    byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                    messageWrapper = new MessageContent(asArrayBuffer);
                }
            } else {
                String asString = webMessagePayloadBoundaryInterface.getAsString();
                messageWrapper = new MessageContent(asString);
            }
        } else {
            String data = webMessageBoundaryInterface.getData();
            messageWrapper = new MessageContent(data);
        }
        // A null content means an unknown payload type; nothing is replied.
        if (messageWrapper != null) {
            IsomorphicObjectBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(JsReplyProxyBoundaryInterface.class, replyHandler);
            // The reply proxy peer is created once per boundary object and reused on later
            // messages.
            ReplyPort replyProxy = (ReplyPort) jsReplyProxyBoundaryInterface.getOrCreatePeer(new PeerFactory(jsReplyProxyBoundaryInterface, 2));
            HandlerWrapper handlerWrapper = (HandlerWrapper) this.target;
            // The target here is a HandlerWrapper whose own target is the launcher activity that
            // owns all the features used below.
            LauncherActivity activity = (LauncherActivity) handlerWrapper.target;
            // Only main-frame messages from accepted pages are handled
            if (!isMainFrame || !UrlUtils.isListeningUrl(uri.toString()) || !UrlUtils.isListeningUrl(webView.getUrl())) {
                return;
            }
            int dataType = messageWrapper.type;
            // Only string content is accepted. This throw sits outside the try below, so an
            // ArrayBuffer message propagates to the caller instead of getting an error reply.
            if (dataType != 0) {
                String message = new StringBuilder("Wrong data accessor type detected. ")
                        .append(dataType != 0 ? dataType != 1 ? "Unknown" : "ArrayBuffer" : "String")
                        .append(" expected, but got ").append("String").toString();
                throw new IllegalStateException(message);
            }
            String str = (String) messageWrapper.data;
            // A missing string or one over 3,000,000 characters is dropped with no reply.
            if (str == null || str.length() > 3000000) {
                return;
            }
            // Declared before the try so the catch block can still address its error reply, using
            // whatever id was read by then.
            String messageId = "";
            try {
                JSONObject jsonMessage = new JSONObject(str);
                messageId = jsonMessage.getString("id");
                // The id must be 1 to 80 letters, digits, underscores or hyphens; for example "a
                // b" fails because of the space, and the message is dropped without a reply, since
                // there is no valid id to answer.
                if (!messageId.matches("[A-Za-z0-9_-]{1,80}")) {
                    return;
                }
                // The payload is optional; it is null when absent or not a JSON object, and
                // methods that need it check for that.
                JSONObject payload = jsonMessage.optJSONObject("payload");
                String method = jsonMessage.getString("method");
                boolean isAuthStatus = method.equals("auth.status");
                // Default reminder hour, used by reminder.enable when no payload is given.
                int hour = 20;
                if (isAuthStatus) {
                    // Status is answered at once; the token, credential and sign-out methods reply
                    // later through a CredentialCallback, whose third argument (0 to 3) selects
                    // how it formats the reply.
                    LauncherActivity.postWebMessage(replyProxy, messageId, activity.authManager.getAuthStateJson(), null);
                    return;
                }
                if (method.equals("auth.token")) {
                    activity.authManager.getIdToken(new CredentialCallback(replyProxy, messageId, 0));
                    return;
                }
                if (method.equals("auth.google")) {
                    activity.authManager.getCredential(new CredentialCallback(replyProxy, messageId, 1));
                    return;
                }
                if (method.equals("auth.signout")) {
                    activity.authManager.clearCredentialState(new CredentialCallback(replyProxy, messageId, 2));
                    return;
                }
                if (method.equals("speech.speak")) {
                    if (payload == null) {
                        // This exception is caught below and turned into the generic error reply;
                        // its message text is not sent to the page.
                        throw new IllegalArgumentException("invalid_word");
                    }
                    // Rate defaults to 0.8 when absent; a missing "text" makes getString throw,
                    // which also ends in the generic error reply.
                    activity.speechEngine.speak(payload.getString("text"), payload.optDouble("rate", 0.8d), new CredentialCallback(replyProxy, messageId, 3));
                    return;
                }
                if (method.equals("speech.stop")) {
                    activity.speechEngine.cancelSpeech();
                    LauncherActivity.postWebMessage(replyProxy, messageId, new JSONObject(), null);
                    return;
                }
                if (method.equals("reminder.status")) {
                    LauncherActivity.postWebMessage(replyProxy, messageId, activity.buildReminderStatus(), null);
                    return;
                }
                if (method.equals("reminder.disable")) {
                    // Disabling passes along the stored hour (or 20 if none is stored), so the
                    // chosen time is kept for a later enable.
                    ReminderReceiver.setReminderSettings(activity, false, activity.getSharedPreferences("ansit_native", Context.MODE_PRIVATE).getInt("reminder.hour", 20));
                    LauncherActivity.postWebMessage(replyProxy, messageId, activity.buildReminderStatus(), null);
                    return;
                }
                if (method.equals("reminder.test")) {
                    ReminderReceiver.showReminderNotification(activity, true);
                    LauncherActivity.postWebMessage(replyProxy, messageId, activity.buildReminderStatus(), null);
                    return;
                }
                // Anything other than reminder.enable ends here: backup.save is handled, and every
                // other method gets "unsupported_method".
                if (!method.equals("reminder.enable")) {
                    if (!method.equals("backup.save")) {
                        LauncherActivity.postWebMessage(replyProxy, messageId, null, "unsupported_method");
                        return;
                    }
                    if (payload == null) {
                        throw new IllegalArgumentException("invalid_file");
                    }
                    String text = payload.getString("text");
                    // The backup text limit of 2,200,000 characters is tighter than the
                    // 3,000,000-character cap on the whole message.
                    if (text.length() > 2200000) {
                        throw new IllegalArgumentException("file_too_large");
                    }
                    // Rejects backups that are not valid JSON
                    new JSONObject(text);
                    // Each character outside letters, digits, dot, underscore and hyphen becomes
                    // an underscore, then ".json" is added if missing; for example "my backup/1"
                    // becomes "my_backup_1.json".
                    String fileName = payload.optString("name", "Ansit-Backup.json").replaceAll("[^A-Za-z0-9._-]", "_");
                    if (!fileName.endsWith(".json")) {
                        fileName = fileName.concat(".json");
                    }
                    // No reply is posted here; the proxy and id are handed to the save flow so it
                    // can answer once the file is written.
                    activity.startSaveFile(fileName, "application/json", text.getBytes(StandardCharsets.UTF_8), replyProxy, messageId);
                    return;
                }
                if (payload != null) {
                    // A payload without "hour" makes getInt throw, giving the generic error reply;
                    // a value such as 24 fails the range check below.
                    hour = payload.getInt("hour");
                }
                if (hour < 0 || hour > 23) {
                    throw new IllegalArgumentException("invalid_hour");
                }
                // A permission request is already waiting for an earlier reminder.enable, so this
                // one is refused at once with an error text.
                if (activity.reminderCallback != null) {
                    LauncherActivity.postWebMessage(replyProxy, messageId, null, "طلب إذن قيد الانتظار");
                    return;
                }
                // On API 33+ without the permission, no reply is sent here. The proxy, id and hour
                // are kept on the activity, and the permission is requested with NOTIF_REQ.
                if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    activity.reminderCallback = replyProxy;
                    activity.reminderMessageId = messageId;
                    activity.reminderHour = hour;
                    activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, LauncherActivity.NOTIF_REQ);
                    return;
                }
                // If notifications are blocked in the system settings, the page gets an error and
                // a dialog offers to open those settings.
                if (!ReminderReceiver.canPostNotifications(activity)) {
                    LauncherActivity.postWebMessage(replyProxy, messageId, null, "اسمح بإشعارات أنصت من إعدادات أندرويد");
                    new AlertDialog.Builder(activity).setMessage("إشعارات أنصت متوقفة في إعدادات الجهاز.").setPositiveButton("إعدادات الإشعارات", new NotificationSettingsListener(activity)).setNegativeButton("إلغاء", null).show();
                    return;
                } else {
                    ReminderReceiver.setReminderSettings(activity, true, hour);
                    LauncherActivity.postWebMessage(replyProxy, messageId, activity.buildReminderStatus(), null);
                    return;
                }
            } catch (Exception e) {
                // Any failure in the try, including JSON errors and the IllegalArgumentExceptions
                // above, produces a single generic error reply.
                LauncherActivity.postWebMessage(replyProxy, messageId, null, "تعذّر إكمال العملية");
            }
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // On success the reCAPTCHA client runs the stored action. A config-fetch error is logged
        // and turned into a successful empty result so the flow carries on, while any other error
        // is returned as a failed task.
        if (task.isSuccessful()) {
            return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) this.target);
        }
        Exception exception = task.getException();
        Preconditions.checkNotNull(exception);
        if (!(exception instanceof RecaptchaConfigException)) {
            return Tasks.forException(exception);
        }
        if (Log.isLoggable("RecaptchaHandler", Log.INFO)) {
            Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - ".concat(String.valueOf(exception.getMessage())));
        }
        return Tasks.forResult("");
    }

    @Override // java.lang.Object
    public String toString() {
        switch (this.type) {
            case 3:
                // Type 3 means the target is a String, shown wrapped in angle brackets.
                return "<" + (String) this.target + ">";
            default:
                return super.toString();
        }
    }

    /**
     * General constructor; the caller picks the type tag and supplies the target the intended
     * methods will cast.
     */
    public BridgeListener(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    /**
     * The handler is only null-checked and not kept; then() uses only the action.
     */
    public BridgeListener(RecaptchaHandler recaptchaHandler, RecaptchaAction recaptchaAction) {
        this.type = 9;
        this.target = recaptchaAction;
        Objects.requireNonNull(recaptchaHandler);
    }

    /**
     * Target for onResult and onTokenUpdated, which both cast it to FirebaseAuth.
     */
    public BridgeListener(FirebaseAuth firebaseAuth) {
        this.type = 8;
        Objects.requireNonNull(firebaseAuth);
        this.target = firebaseAuth;
    }
}
