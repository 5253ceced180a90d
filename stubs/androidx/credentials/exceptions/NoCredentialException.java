// Stand-in for androidx.credentials.exceptions.NoCredentialException: no credential on the device fits the request.
package androidx.credentials.exceptions;

public final class NoCredentialException extends GetCredentialException {
    public NoCredentialException(CharSequence message) {
        super("android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL", message);
    }
}
