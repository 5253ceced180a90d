// Stand-in for androidx.credentials.CustomCredential: a provider-defined credential (e.g. a Google ID token).
package androidx.credentials;

import android.os.Bundle;

public final class CustomCredential extends Credential {
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
