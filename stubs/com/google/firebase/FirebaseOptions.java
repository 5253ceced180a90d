// Stand-in for com.google.firebase.FirebaseOptions: the Firebase project's settings.
package com.google.firebase;

public final class FirebaseOptions {
    private final String projectId;

    public FirebaseOptions(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }
}
