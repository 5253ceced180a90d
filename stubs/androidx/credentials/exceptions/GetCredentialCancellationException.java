// Stand-in for androidx.credentials.exceptions.GetCredentialCancellationException: the user or the app cancelled.
package androidx.credentials.exceptions;

public final class GetCredentialCancellationException extends GetCredentialException {
    public GetCredentialCancellationException(CharSequence message) {
        super("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message);
    }
}
