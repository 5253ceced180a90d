package app.signin.callback;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import app.signin.CredentialAuthManager;
import app.signin.CredentialCallback;
import app.signin.LoginFailureListener;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Answer of the Credential Manager picker for one auth.google request: a Google ID token goes on
 * to Firebase (LoginFailureListener answers the page); failures answer the page here. Answers of
 * a request that is no longer the current one, or after destroy, are dropped.
 */
public final class GetCredentialCallback implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    public final CredentialAuthManager manager;
    public final int requestId;
    public final CredentialCallback callback;

    public GetCredentialCallback(CredentialAuthManager manager, int requestId, CredentialCallback callback) {
        this.manager = manager;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onResult(GetCredentialResponse response) {
        if (isStale()) {
            return;
        }
        Credential credential = response.getCredential();
        if (credential instanceof CustomCredential && GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
            String idToken = GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken();
            // The request stays in progress until LoginFailureListener reports the Firebase answer,
            // which it also does when the app has gone to the background meanwhile.
            manager.auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null))
                    .addOnCompleteListener(new LoginFailureListener(this, requestId, callback));
            return;
        }
        fail("تعذّر تسجيل الدخول بحساب Google.");
    }

    @Override
    public void onError(GetCredentialException e) {
        if (isStale()) {
            return;
        }
        if (e instanceof GetCredentialCancellationException) {
            fail("أُلغي تسجيل الدخول.");
        } else if (e instanceof NoCredentialException) {
            fail("لا يوجد حساب Google على هذا الجهاز.");
        } else {
            fail("تعذّر تسجيل الدخول بحساب Google.");
        }
    }

    private boolean isStale() {
        return manager.destroyed || requestId != manager.requestCounter;
    }

    private void fail(String message) {
        manager.requestInProgress = false;
        manager.cancellationSignal = null;
        callback.onResult(null, message);
    }
}
