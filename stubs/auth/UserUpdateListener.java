// Stand-in for Firebase Auth's user update callback: a new token for a user, or a failure status.
package auth;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth_api.TokenResponse;

public interface UserUpdateListener {
    void onTokenUpdated(TokenResponse tokenResponse, IdTokenInfo user);

    void onResult(Status status);
}
