// Stand-in for Firebase Auth's holder of the token refresher.
package refresh;

public final class CredentialProviderFactory {
    public final Object refreshTask;

    public CredentialProviderFactory(Object refreshTask) {
        this.refreshTask = refreshTask;
    }
}
