// Stand-in for com.google.android.libraries.identity.googleid.GetGoogleIdOption: the web client id and nonce the Google ID token is made for.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public final class GetGoogleIdOption extends CredentialOption {
    public final String serverClientId;
    public final String nonce;

    public GetGoogleIdOption(String serverClientId, String nonce) {
        this.serverClientId = serverClientId;
        this.nonce = nonce;
    }
}
