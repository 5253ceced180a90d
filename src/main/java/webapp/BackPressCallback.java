package webapp;

import android.window.OnBackInvokedCallback;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/** Predictive back (API 33+) takes the same path as onBackPressed. */
public final class BackPressCallback implements OnBackInvokedCallback {
    public final LauncherActivity activity;

    public BackPressCallback(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        activity.handleBackPress();
    }
}
