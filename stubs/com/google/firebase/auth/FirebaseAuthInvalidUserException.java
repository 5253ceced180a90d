// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException: the account is disabled or gone.
package com.google.firebase.auth;

public final class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
