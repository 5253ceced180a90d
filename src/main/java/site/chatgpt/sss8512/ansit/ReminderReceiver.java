/*
 * Schedules and posts a daily reminder notification. Its settings, an enabled flag and an hour,
 * are kept in the "ansit_native" preferences. setReminderSettings saves them and reschedules, and
 * rescheduleReminder sets a single alarm for the next matching hour. onReceive posts the
 * notification and then reschedules, because each alarm fires only once.
 */
package site.chatgpt.sss8512.ansit;

import webcompat.WebCompat;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * canPostNotifications needs the runtime permission from API 33, app notifications turned on, and
 * a channel that is not IMPORTANCE_NONE; a missing channel counts as allowed. rescheduleReminder
 * cancels any alarm with the same request code and action before setting a new one. For hour 20 at
 * 21:15 it picks 20:00 the next day, and at 19:00 it picks 20:00 the same day; a time exactly
 * equal to now counts as past. An hour outside 0 to 23 throws before anything is saved.
 */
public final class ReminderReceiver extends BroadcastReceiver{private static final String ACTION="site.chatgpt.sss8512.ansit.DAILY_REMINDER";private static final int REQUEST=20;public static boolean isReminderEnabled(Context c){return c.getSharedPreferences("ansit_native",Context.MODE_PRIVATE).getBoolean("reminder.enabled",false)&&canPostNotifications(c);}public static boolean canPostNotifications(Context c){if(Build.VERSION.SDK_INT<33||c.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)==PackageManager.PERMISSION_GRANTED){NotificationManager m=c.getSystemService(NotificationManager.class);if(m.areNotificationsEnabled()){if(Build.VERSION.SDK_INT>=26){android.app.NotificationChannel ch=WebCompat.findChannel(m);return ch==null||ch.getImportance()!=android.app.NotificationManager.IMPORTANCE_NONE;}return true;}}return false;}public static void rescheduleReminder(Context c){AlarmManager alarms=c.getSystemService(AlarmManager.class);PendingIntent existing=PendingIntent.getBroadcast(c,REQUEST,new Intent(c,ReminderReceiver.class).setAction(ACTION),PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);alarms.cancel(existing);if(!isReminderEnabled(c))return;java.util.Calendar next=java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Riyadh"));next.set(java.util.Calendar.HOUR_OF_DAY,c.getSharedPreferences("ansit_native",Context.MODE_PRIVATE).getInt("reminder.hour",20));next.set(java.util.Calendar.MINUTE,0);next.set(java.util.Calendar.SECOND,0);next.set(java.util.Calendar.MILLISECOND,0);if(next.getTimeInMillis()<=System.currentTimeMillis())next.add(java.util.Calendar.DAY_OF_YEAR,1);alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,next.getTimeInMillis(),PendingIntent.getBroadcast(c,REQUEST,new Intent(c,ReminderReceiver.class).setAction(ACTION),PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE));}public static void setReminderSettings(Context c,boolean enabled,int hour){if(hour<0||hour>23)throw new IllegalArgumentException("invalid_hour");c.getSharedPreferences("ansit_native",Context.MODE_PRIVATE).edit().putBoolean("reminder.enabled",enabled).putInt("reminder.hour",hour).apply();rescheduleReminder(c);if(!enabled)c.getSystemService(NotificationManager.class).cancel(REQUEST);}
/**
 * Broadcasts with any other action post nothing but still trigger a reschedule.
 */
@Override public final void onReceive(Context c,Intent i){if(ACTION.equals(i.getAction())&&isReminderEnabled(c))showReminderNotification(c,false);rescheduleReminder(c);}
/**
 * The channel is created before the permission check, so it exists even when nothing is posted.
 * Test notifications use id 21 so they never replace the daily one. Tapping opens the activity
 * with SINGLE_TOP and CLEAR_TOP, so a running instance receives the URL through onNewIntent.
 */
public static void showReminderNotification(Context c,boolean testing){NotificationManager m=c.getSystemService(NotificationManager.class);if(Build.VERSION.SDK_INT>=26)m.createNotificationChannel(WebCompat.createChannel());if(!canPostNotifications(c))return;PendingIntent open=PendingIntent.getActivity(c,REQUEST,new Intent(c,LauncherActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://app.example/#path")).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP),PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);Notification.Builder b=Build.VERSION.SDK_INT>=26?WebCompat.createBuilder(c):new Notification.Builder(c);Notification n=b.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(testing?"أنصت · تنبيه تجريبي":"أنصت · وقتك اليومي").setContentText("استمع إلى حوار قصير وراجع كلماتك. خطوة صغيرة تكفي للبداية.").setContentIntent(open).setAutoCancel(true).setCategory(Notification.CATEGORY_REMINDER).build();m.notify(testing?21:REQUEST,n);}}
