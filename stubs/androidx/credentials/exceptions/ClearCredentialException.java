// Stand-in for androidx.credentials.exceptions.ClearCredentialException: clearing the credential state failed.
package androidx.credentials.exceptions;

public abstract class ClearCredentialException extends Exception {
    public final String type;

    protected ClearCredentialException(String type, CharSequence message) {
        super(message == null ? null : message.toString());
        this.type = type;
    }
}
