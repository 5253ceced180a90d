// Stand-in for com.google.firebase.FirebaseApp: the app's Firebase project (a placeholder project id).
package com.google.firebase;

public final class FirebaseApp {
    /**
     * The project id is fixed here, whereas the real app takes it from its configuration.
     */
    private final FirebaseOptions options = new FirebaseOptions("ansit-app");

    public FirebaseOptions getOptions() {
        return options;
    }
}
