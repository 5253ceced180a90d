// Stand-in for com.google.firebase.FirebaseOptions: the Firebase project's settings.
package com.google.firebase;

public final class FirebaseOptions {
    /** The project id. */
    public final String h;

    public FirebaseOptions(String projectId) {
        this.h = projectId;
    }
}
