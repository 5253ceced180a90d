/*
 * Drives the daily reminder through the page bridge and checks the replies, the alarm the app
 * schedules, the notifications it posts, and the boot and tap paths, using Robolectric shadows of
 * the alarm and notification managers. Requests go in as short text through send, and last
 * flattens the newest reply into one string so each expectation fits on one line. The permission
 * is granted through the shadow application, and permission answers are replayed through the
 * activity-result path, so a test controls whether and when the app may post.
 */
package site.chatgpt.sss8512.ansit;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.content.Intent.ACTION_BOOT_COMPLETED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static site.chatgpt.sss8512.ansit.ReminderReceiver.canPostNotifications;

import android.app.*;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import java.util.*;
import org.junit.Test;
import org.robolectric.shadows.*;

public class ReminderTest extends AppTestBase {
    // "id method [payload]"
    void send(String m) {
        String[] w = m.split(" ");
        // Splitting on single spaces means a payload may not contain a space; for "a enable
        // {hour:7}" this posts {id:a,method:'reminder.enable',payload:{hour:7}}, and with no third
        // word the payload is the literal null.
        post("{id:" + w[0] + ",method:'reminder." + w[1] + "',payload:" + (w.length > 2 ? w[2] : null) + "}");
    }

    // "id [enabled hour permitted] [error's first two words]"
    String last() {
        try {
            var o = lastReply();
            var r = o.optJSONObject("result");
            // An absent result adds nothing and an absent error adds an empty string, so trim
            // drops the trailing space; the regex keeps only the first two words of an error, and
            // a one-word error does not match and stays whole.
            return (o.get("id") + (r == null ? "" : " " + r.get("enabled") + " " + r.get("hour") + " " + r.get("permitted"))
                    + " " + o.optString("error").replaceAll("^(\\S+ \\S+).*", "$1")).trim();
        } catch (Exception e) { throw new AssertionError(e); }
    }

    void ask(String m, String want) { send(m); assertEquals(want, last()); }
    void grant() { shadowOf(activity.getApplication()).grantPermissions(POST_NOTIFICATIONS); }
    void start() { open(); grant(); }
    ShadowAlarmManager alarms() { return shadowOf(activity.getSystemService(AlarmManager.class)); }
    ShadowNotificationManager nm() { return shadowOf(activity.getSystemService(NotificationManager.class)); }
    int alarmCount() { return alarms().getScheduledAlarms().size(); }
    void fire(Intent i) { new ReminderReceiver().onReceive(activity, i); }
    /**
     * Reads the intent saved in the next scheduled alarm's PendingIntent, so fire(alarm())
     * delivers what that alarm would.
     */
    Intent alarm() { return shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent(); }

    // as the system delivers it
    void answer(int r) {
        String x = "android.content.pm.extra.REQUEST_PERMISSIONS_";
        // Replays a permission answer with request code 11 and result OK; the results array holds
        // 0 for granted or -1 for denied.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 11, -1, new Intent()
                .putExtra(x + "NAMES", new String[]{POST_NOTIFICATIONS}).putExtra(x + "RESULTS", new int[]{r}));
    }

    @Test public void enableAsksPermissionFirst() {
        open(); send("a enable {hour:7}");
        // Without the permission, enable replies nothing yet and asks for it with request code 11;
        // a second enable while that ask is open is refused at once, and the denial then answers
        // the first request with the default hour 20.
        assertEquals(0, replies().size());
        var q = shadowOf(activity).getLastRequestedPermission();
        assertEquals(POST_NOTIFICATIONS + 11, q.requestedPermissions[0] + q.requestCode);
        ask("b enable {hour:7}", "b طلب إذن");
        answer(-1);
        assertEquals("a false 20 false لم تسمح", last());
        send("c enable {hour:7}"); grant(); answer(0);
        assertEquals("c true 7 true", last());
        assertEquals(1, alarmCount());
    }

    @Test public void enableWithPermissionAndHourRange() {
        start();
        ask("a enable", "a true 20 true");
        for (int h : new int[]{0, 23, 24, -1})
            ask("b enable {hour:" + h + "}", h < 0 || h > 23 ? "b تعذّر إكمال" : "b true " + h + " true");
        assertEquals(1, alarmCount());
    }

    @Test public void blockedEnableOpensSettings() {
        start(); nm().setNotificationsEnabled(false);
        ask("a enable {hour:7}", "a اسمح بإشعارات");
        assertEquals(0, alarmCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle();
        var i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(activity.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals(activity.getPackageName() + activity.getApplicationInfo().uid, i.getStringExtra("app_package") + i.getIntExtra("app_uid", -1));
    }

    @Test public void disableKeepsHourCancelsAlarmAndReminder() {
        start(); send("a enable {hour:7}"); fire(alarm());
        assertNotNull(nm().getNotification(20));
        ask("d disable", "d false 7 true");
        assertEquals(0, alarmCount());
        assertNull(nm().getNotification(20));
        ask("s status", "s false 7 true");
    }

    @Test public void testPostsNotification21() {
        start(); ask("t test", "t false 20 true");
        var n = nm().getNotification(21);
        assertEquals("ansit_reminder", n.getChannelId());
        assertEquals("أنصت · تنبيه تجريبي", n.extras.get("android.title"));
    }

    @Test public void alarmPostsDailyTapOpensPathBootReschedules() {
        start(); send("a enable {hour:7}");
        alarm(); // lost on restart
        // A boot broadcast reschedules the alarm without posting; firing the alarm then posts
        // reminder 20 and schedules the next one, leaving a single alarm.
        fire(new Intent(ACTION_BOOT_COMPLETED));
        assertNull(nm().getNotification(20));
        fire(alarm());
        var n = nm().getNotification(20);
        assertEquals("أنصت · وقتك اليومي", n.extras.get("android.title"));
        assertEquals(1, alarmCount());
        var tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        assertEquals("https://app.example/#path", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(ReminderReceiver.class.getName(), activity.getPackageManager().queryBroadcastReceivers(
                new Intent(ACTION_BOOT_COMPLETED).setPackage(activity.getPackageName()), 0).get(0).activityInfo.name);
    }

    @Test public void schedulesOnTheHourTodayOrTomorrow() {
        var c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Riyadh"));
        // Truncating to the UTC hour gives the start of the local hour because the zone's offset
        // is a whole number of hours.
        long now = c.getTimeInMillis(), hour = now - now % 3600000; // Riyadh: UTC+3 all year
        int h = c.get(Calendar.HOUR_OF_DAY);
        SystemClock.setCurrentTimeMillis(now); // the app's clock
        start(); send("a enable {hour:" + h + "}");
        // Today's slot for the current hour has begun, so the alarm goes to the same hour
        // tomorrow; the next hour is one hour ahead, which holds even at h = 23, where (23 + 1) %
        // 24 = 0 is the coming midnight, hour + 3600000.
        assertEquals(hour + 86400000, alarms().getNextScheduledAlarm().triggerAtTime);
        send("b enable {hour:" + (h + 1) % 24 + "}");
        var a = alarms().getNextScheduledAlarm();
        assertEquals(hour + 3600000, a.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
    }

    @Test public void canPostNotificationsBranches() {
        open();
        // False before the grant; enable creates the ansit_reminder channel, importance none
        // blocks, a deleted channel no longer blocks, and app-wide disabled notifications block,
        // which status reports as permitted false.
        assertFalse(canPostNotifications(activity));
        grant(); send("a enable {hour:7}");
        assertTrue(canPostNotifications(activity));
        var m = activity.getSystemService(NotificationManager.class);
        m.getNotificationChannel("ansit_reminder").setImportance(NotificationManager.IMPORTANCE_NONE);
        assertFalse(canPostNotifications(activity));
        m.deleteNotificationChannel("ansit_reminder");
        assertTrue(canPostNotifications(activity));
        nm().setNotificationsEnabled(false);
        assertFalse(canPostNotifications(activity));
        ask("s status", "s false 7 false");
    }
}
