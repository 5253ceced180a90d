package app.signin;

import org.json.JSONObject;

import site.chatgpt.sss8512.ansit.LauncherActivity;
import webcompat.ReplyPort;

/**
 * Answers one page message: target is the page's reply channel and requestId the message id.
 */
public final class CredentialCallback {
    public final Object target;
    public final String requestId;
    public final int kind;

    public CredentialCallback(Object target, String requestId, int kind) {
        this.target = target;
        this.requestId = requestId;
        this.kind = kind;
    }

    public final void onResult(JSONObject result, String error) {
        LauncherActivity.postWebMessage((ReplyPort) target, requestId, result, error);
    }
}
