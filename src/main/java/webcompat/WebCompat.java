/*
 * Holds calls that exist only from API 26, so callers must reach them only at that level or later.
 * The three channel helpers share CHANNEL_ID, so the channel that is created, the one looked up
 * and the builder's target are the same.
 */
package webcompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.webkit.WebSettings;

/** API 26+ calls: WebView settings and the daily reminder's notification channel. */
public abstract class WebCompat {
    public static final String CHANNEL_ID = "ansit_reminder";

    public static void configureSettings(WebSettings ws) {
        ws.setSafeBrowsingEnabled(true);
    }

    public static NotificationChannel createChannel() {
        // The user-visible channel name is fixed Arabic text. IMPORTANCE_DEFAULT lets the reminder
        // make a sound without peeking on screen.
        return new NotificationChannel(CHANNEL_ID, "تذكير أنصت اليومي", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel findChannel(NotificationManager m) {
        // Returns null until createChannel's channel has been registered with the manager.
        return m.getNotificationChannel(CHANNEL_ID);
    }

    public static Notification.Builder createBuilder(Context c) {
        return new Notification.Builder(c, CHANNEL_ID);
    }
}
