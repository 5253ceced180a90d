// Stand-in for the Google ID token request option (GetGoogleIdOption): the web client id and nonce the token is made for.
package n0;

import androidx.credentials.CredentialOption;

public final class a_2 extends CredentialOption {
    public final String serverClientId;
    public final String nonce;

    public a_2(String serverClientId, String nonce) {
        this.serverClientId = serverClientId;
        this.nonce = nonce;
    }
}
