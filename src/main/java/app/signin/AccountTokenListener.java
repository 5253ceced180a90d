/*
 * Answers a token request for the signed-in account exactly once through the callback. The token
 * is used only when the manager is not destroyed, no newer request has replaced this one, and the
 * current user's uid still matches the uid captured at construction. In that case the token is
 * added to the manager's auth-state JSON; every other outcome passes null and an error message.
 */
package app.signin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.auth.GetTokenResult;

public final class AccountTokenListener implements OnCompleteListener {
    public final int requestId;

    public final CredentialAuthManager owner;

    public final CredentialCallback callback;

    public final String uid;

    public AccountTokenListener(CredentialAuthManager owner, int requestId, String uid, CredentialCallback callback) {
        this.owner = owner;
        this.requestId = requestId;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // Any mismatch lands in the else branch: a destroyed manager, a requestCounter that has
        // moved past requestId, or a different or missing user.
        if (!owner.destroyed && requestId == owner.requestCounter && owner.auth.getCurrentUser() != null && uid.equals(owner.auth.getCurrentUser().getUid())) {
            if (!task.isSuccessful() || task.getResult() == null || ((GetTokenResult) task.getResult()).getToken() == null) {
                callback.onResult(null, "تعذّر تحديث تسجيل الدخول. تحقق من الإنترنت ثم أعد تسجيل الدخول.");
            } else {
                try {
                    callback.onResult(owner.getAuthStateJson().put("token", ((GetTokenResult) task.getResult()).getToken()), null);
                } catch (Exception ignored) {
                    callback.onResult(null, "تعذّر قراءة الحساب");
                }
            }
        } else {
            callback.onResult(null, "تغيّر الحساب. أعد المحاولة.");
        }
    }
}
