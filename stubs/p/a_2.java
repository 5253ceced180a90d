// Stand-in for androidx.credentials.exceptions.ClearCredentialUnknownException: clearing failed for an unknown reason.
package p;

import androidx.credentials.exceptions.ClearCredentialException;

public final class a_2 extends ClearCredentialException {
    public a_2(CharSequence message) {
        super("android.credentials.ClearCredentialStateException.TYPE_UNKNOWN", message);
    }
}
