// Stand-in for com.google.firebase.auth.FirebaseUser: the signed-in account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getDisplayName();

    public abstract String getEmail();

    /**
     * Abstract here, unlike the library's concrete method.
     */
    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
