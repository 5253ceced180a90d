// Stand-in for com.google.firebase.auth.FirebaseAuth: signs in as the account a Google ID token names.
package com.google.firebase.auth;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentStore;

import auth.IdTokenInfo;

import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import refresh.CredentialProviderFactory;

public final class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static final String USER_KEY = "com.google.firebase.auth.FIREBASE_USER";
    private static final String TOKEN_KEY = "com.google.firebase.auth.GET_TOKEN_RESPONSE.";
    /** Sign-ins the service refuses: an email or a provider id (e.g. "google.com") → ERROR_* code; set by tests. */
    public static final Map<String, String> refusals = new HashMap<>();

    private final FirebaseApp app = new FirebaseApp();
    /** The signed-in user's preferences, set at app start by FirebaseInitProvider. */
    public FragmentStore userStore;
    public IdTokenInfo currentUser;
    public CredentialProviderFactory credentialProviderFactory;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        SharedPreferences.Editor editor = ((SharedPreferences) userStore.preferences).edit().remove(USER_KEY);
        if (currentUser != null) {
            editor.remove(TOKEN_KEY + currentUser.getUid());
        }
        editor.apply();
        currentUser = null;
    }

    /** Completes later, from the main looper: the user is read from the ID token's claims. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            IdTokenInfo user;
            try {
                // Nothing goes to a server here. The payload segment of the token is decoded
                // locally, its sub claim becomes the uid, and the Google ID token itself is kept
                // as the user's token. Firebase Auth instead exchanges the credential with its
                // backend, which returns a Firebase-issued uid and ID token.
                JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(credential.idToken.split("\\.")[1]), StandardCharsets.UTF_8));
                user = new IdTokenInfo(claims.getString("sub"), claims.getString("email"), claims.optString("name", null), credential.idToken);
            } catch (Exception e) {
                source.setException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed."));
                return;
            }
            String code = refusals.getOrDefault(user.getEmail(), refusals.get(credential.provider));
            if (code != null) {
                String message = "Sign-in refused: " + code;
                source.setException("ERROR_USER_DISABLED".equals(code) ? new FirebaseAuthInvalidUserException(code, message) : new FirebaseAuthException(code, message));
                return;
            }
            updateCurrentUser(this, user, null, true, true);
            source.setResult(() -> user);
        });
        return source.getTask();
    }

    /** No listener can be added to this stand-in, so there is no one to tell. */
    public static void notifyIdTokenListeners(FirebaseAuth auth, FirebaseUser user) {
    }

    /** No listener can be added to this stand-in, so there is no one to tell. */
    public static void notifyAuthStateListeners(FirebaseAuth auth, FirebaseUser user) {
    }

    /** Makes the user current; with persist, the user and its ID token are also stored. */
    public static void updateCurrentUser(FirebaseAuth auth, IdTokenInfo user, TokenResponse tokenResponse, boolean notifyIdTokenListeners, boolean persist) {
        auth.currentUser = user;
        if (persist) {
            Map<String, String> fields = new HashMap<>();
            fields.put("uid", user.getUid());
            fields.put("email", user.getEmail());
            fields.put("displayName", user.getDisplayName());
            ((SharedPreferences) auth.userStore.preferences).edit()
                    .putString(USER_KEY, new JSONObject(fields).toString())
                    .putString(TOKEN_KEY + user.getUid(), user.getIdToken(false).getResult().getToken())
                    .apply();
        }
    }
}
