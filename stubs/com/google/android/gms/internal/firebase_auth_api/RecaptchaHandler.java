// Stand-in for Firebase Auth's reCAPTCHA handler.
package com.google.android.gms.internal.firebase_auth_api;

public class RecaptchaHandler {
}
