// Stand-in for com.google.firebase.auth.AuthCredential: a provider's credential to sign in to Firebase with.
package com.google.firebase.auth;

public final class AuthCredential {
    public final String provider;
    public final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
