package app.signout;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import app.signin.CredentialAuthManager;
import app.signin.CredentialCallback;

/**
 * Answers auth.signout once Credential Manager has cleared its state. Firebase was signed out
 * before clearing started, so either outcome answers with the (signed-out) auth state.
 */
public final class ClearCredentialCallback implements CredentialManagerCallback<Void, ClearCredentialException> {
    public final CredentialAuthManager manager;
    public final CredentialCallback callback;

    public ClearCredentialCallback(CredentialAuthManager manager, CredentialCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(Void result) {
        answer();
    }

    @Override
    public void onError(ClearCredentialException e) {
        answer();
    }

    private void answer() {
        // Nothing reaches a page whose activity is gone.
        if (!manager.destroyed) {
            callback.onResult(manager.getAuthStateJson(), null);
        }
    }
}
