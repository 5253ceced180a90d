package app.signin;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.signin.callback.GetCredentialCallback;
import com.google.firebase.auth.FirebaseAuthException;

public final class LoginFailureListener implements OnCompleteListener {
    public final CredentialCallback callback;

    public final GetCredentialCallback holder;

    public final int requestId;

    public LoginFailureListener(GetCredentialCallback holder, int requestId, final CredentialCallback callback) {
        this.holder = holder;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        // holder.manager must be a CredentialAuthManager, or this cast throws.
        CredentialAuthManager owner = (CredentialAuthManager) holder.manager;

        // Stale completions are dropped without calling the callback. They also leave
        // requestInProgress and cancellationSignal untouched, because those now belong to the
        // newer request. A sign-in that succeeds after auth.signout has answered is signed out
        // again, so the page's signed-out answer stays true.
        if (!owner.destroyed && requestId == owner.requestCounter) {
            owner.requestInProgress = false;
            owner.cancellationSignal = null;

            if (!task.isSuccessful()) {
                String code;

                // Only a FirebaseAuthException carries a code. Any other failure falls through with an
                // empty code and gets the generic message.
                if (task.getException() instanceof FirebaseAuthException) {
                    code = ((FirebaseAuthException) task.getException()).getErrorCode();
                } else {
                    code = "";
                }

                String message;

                // Only these two codes get their own message. Every other failure shares the
                // connectivity and setup message.
                if (!"ERROR_OPERATION_NOT_ALLOWED".equals(code)) {
                    if ("ERROR_USER_DISABLED".equals(code)) {
                        message = "هذا الحساب موقوف. استخدم حسابًا آخر أو تواصل مع الدعم.";
                    } else {
                        message = "تعذّر تسجيل الدخول إلى أنصت. تحقق من الإنترنت وإعدادات Firebase.";
                    }
                } else {
                    message = "فعّل Google في إعدادات Authentication في Firebase.";
                }

                callback.onResult(null, message);
            } else {
                callback.onResult(owner.getAuthStateJson(), null);
            }
        } else if (!owner.destroyed && task.isSuccessful()) {
            owner.auth.signOut();
        }
    }
}
