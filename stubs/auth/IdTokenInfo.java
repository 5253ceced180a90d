// Stand-in for Firebase Auth's signed-in user (the FirebaseUser implementation): its uid, profile and ID token.
package auth;

import com.google.android.gms.internal.firebase_auth_api.TokenResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

public final class IdTokenInfo extends FirebaseUser {
    public final UserInfo userInfo;
    public TokenResponse tokenResponse;
    private final String email;
    private final String displayName;
    private final String idToken;

    public IdTokenInfo(String uid, String email, String displayName, String idToken) {
        this.userInfo = new UserInfo(uid);
        this.email = email;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    @Override
    public String getUid() {
        return userInfo.uid;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    /** The token the user signed in with. */
    @Override
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored and no new token is ever fetched, whereas Firebase Auth fetches
        // a fresh one when asked to or when the cached one is near expiry.
        return Tasks.forResult(new GetTokenResult(idToken));
    }

    /** The account's provider-side identity. */
    public static final class UserInfo {
        public final String uid;

        UserInfo(String uid) {
            this.uid = uid;
        }
    }
}
