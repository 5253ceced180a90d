package app.signin;

import java.util.concurrent.Executor;

import site.chatgpt.sss8512.ansit.LauncherActivity;

/**
 * Runs credential answers on the activity's UI thread.
 */
public final class CallbackExecutor implements Executor {
    public final LauncherActivity activity;

    public CallbackExecutor(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute(Runnable command) {
        activity.runOnUiThread(command);
    }
}
