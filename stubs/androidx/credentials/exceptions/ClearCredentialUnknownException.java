// Stand-in for androidx.credentials.exceptions.ClearCredentialUnknownException: clearing failed for an unknown reason.
package androidx.credentials.exceptions;

public final class ClearCredentialUnknownException extends ClearCredentialException {
    public ClearCredentialUnknownException(CharSequence message) {
        super("android.credentials.ClearCredentialStateException.TYPE_UNKNOWN", message);
    }
}
