// Stand-in for androidx.credentials.exceptions.GetCredentialException: a failed credential request.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {
    /**
     * The library class exposes this through getType() instead.
     */
    public final String type;

    GetCredentialException(String type, CharSequence message) {
        super(message == null ? null : message.toString());
        this.type = type;
    }
}
