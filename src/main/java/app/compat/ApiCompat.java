/*
 * Static one-call wrappers around framework APIs: building WindowInsets, turning off contextual
 * mode on a notification action, clearing bubble metadata, toggling system-generated contextual
 * actions, and binding a service with callbacks on an executor. Each method forwards its arguments
 * and keeps no state.
 */
package app.compat;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

public abstract class ApiCompat {
    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void disableContextual(Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static void setSystemContextualActionsAllowed(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    /**
     * Binds with automatic service creation, importance raised with the binding activity's
     * visibility, and the caller's capabilities extended to the service.
     */
    public static boolean bindServiceCompat(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        // Connection callbacks run on the given executor. Returns false when the bind is refused.
        return context.bindService(intent, Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_INCLUDE_CAPABILITIES, executor, connection);
    }
}
