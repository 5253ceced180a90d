package webapp;

import android.webkit.ValueCallback;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/** Receives the page's answer to handleBack(); unless it is "true", the activity finishes. */
public final class BackCallback implements ValueCallback<String> {
    public final LauncherActivity activity;

    public BackCallback(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        if (!"true".equals(value)) {
            activity.finish();
        }
    }
}
