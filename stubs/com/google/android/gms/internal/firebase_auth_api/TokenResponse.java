// Stand-in for Firebase Auth's secure token response.
package com.google.android.gms.internal.firebase_auth_api;

public class TokenResponse {
}
