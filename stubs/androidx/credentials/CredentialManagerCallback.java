// Stand-in for androidx.credentials.CredentialManagerCallback: the answer of an asynchronous Credential Manager call.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
