// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException: the credential is malformed.
package com.google.firebase.auth;

public final class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
