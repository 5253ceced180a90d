// Stand-in for com.google.android.recaptcha.RecaptchaAction: the action a token is asked for.
package com.google.android.recaptcha;

public final class RecaptchaAction {
}
