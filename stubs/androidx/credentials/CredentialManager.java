// Stand-in for androidx.credentials.CredentialManager: the device's Google accounts and the system account picker.
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

public final class CredentialManager {
    /** Google accounts on the device, email → display name; only tests and the start add them. */
    public static final Map<String, String> accounts = new LinkedHashMap<>();
    /** When set, the user cancels the next picker. */
    public static boolean userCancelsNext;

    public static void addGoogleAccount(String email, String displayName) {
        accounts.put(email, displayName);
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /** The picker answers later, from the main looper, with the first account's Google ID token. */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal, Executor executor,
            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        // No picker is shown and the context is ignored: after one main-looper turn it answers
        // with the first account added, where the library lets the user choose through system UI.
        new Handler(Looper.getMainLooper()).post(() -> executor.execute(() -> {
            boolean cancelled = userCancelsNext || (cancellationSignal != null && cancellationSignal.isCanceled());
            userCancelsNext = false;
            if (cancelled) {
                callback.onError(new GetCredentialCancellationException("The user cancelled the selector."));
            } else if (accounts.isEmpty()) {
                callback.onError(new NoCredentialException("No credentials available."));
            } else {
                Map.Entry<String, String> account = accounts.entrySet().iterator().next();
                Bundle data = new Bundle();
                data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN,
                        idToken(account.getKey(), account.getValue(), (GetGoogleIdOption) request.getCredentialOptions().get(0)));
                callback.onResult(new GetCredentialResponse(new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data)));
            }
        }));
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal, Executor executor,
            CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Always succeeds here, after one main-looper turn.
        new Handler(Looper.getMainLooper()).post(() -> executor.execute(() -> callback.onResult(null)));
    }

    /** An unsigned JWT (alg none) for the account, made for the option's client id and nonce. */
    private static String idToken(String email, String name, GetGoogleIdOption option) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String sub = Long.toUnsignedString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
        String claims = new JSONObject(Map.of("sub", sub, "email", email, "name", name, "aud", option.serverClientId, "nonce", option.nonce)).toString();
        // The token is unsigned, with alg none and an empty signature, whereas a real Google ID
        // token is signed by Google.
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
    }
}
