// Stand-in for Firebase Auth's token refresher: the handler and the runnable it schedules.
package auth;

import android.os.Handler;

public final class TokenRefreshTask {
    public final Handler handler;
    public final Runnable refreshRunnable;

    public TokenRefreshTask(Handler handler, Runnable refreshRunnable) {
        this.handler = handler;
        this.refreshRunnable = refreshRunnable;
    }
}
