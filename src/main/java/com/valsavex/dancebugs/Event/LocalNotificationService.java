/*
 * Schedules and cancels local routine reminders through AlarmManager. getNotification builds a
 * notification that opens EventDetail with its parent back stack. scheduleNotification wraps it in
 * a broadcast to NotificationPublisher and sets one alarm intervalMin minutes before the start
 * time. The notificationId is the PendingIntent request code in both the alarm and the tap action.
 * Scheduling or cancelling with the same id, for example one from routineId, therefore replaces or
 * removes the same alarm.
 */
package com.valsavex.dancebugs.Event;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class LocalNotificationService {
    public static void scheduleNotification(Context context, Notification notification, int intervalMin, String startTime, String startDay, int notificationId) {
        notificationCancel(context, notificationId);// cancel the notification alarm for the same notificationId
        Log.i("start time : ", startTime);
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION , notification);
        // Parsed in the device's default time zone. With a startTime of "18:30:00" and an
        // intervalMin of 15, the alarm is set for 18:15:00 that day.
        SimpleDateFormat sdf = new SimpleDateFormat ("MM-dd-yyyy HH:mm:ss");
        String date = startDay+" "+startTime;
        // If parsing fails, notify stays at the current time, so the alarm time lands intervalMin
        // minutes in the past, and AlarmManager delivers a past alarm at once.
        Date notify = new Date();
        try {
            notify = sdf.parse(date);
        } catch (ParseException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(notify);
        cal.add(Calendar.MINUTE, -intervalMin);
        long futureInMillis = cal.getTime().getTime();
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag =  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        // Using notificationId as the request code gives each id its own alarm. Scheduling the
        // same id again replaces the extras through FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, flag);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set() is a one-shot wake-up alarm, which newer platforms may deliver somewhat after the
        // requested time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
    }
    public static Notification getNotification(Context context, String detailName, String startTime,int notificationId) {
        Intent resultIntent = new Intent(context, EventDetail.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
// Makes Sure this is the only one Instance of the Activity
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag =  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        // The parent stack means Back from EventDetail leads to its declared parent activity, not
        // out of the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(EventDetail.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(notificationId, flag);
        Notification.Builder builder;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// a notification without a channel is dropped
            // Creating a channel whose id already exists leaves the user's settings for it in
            // place, so repeating this on every call is harmless.
            NotificationChannel channel = new NotificationChannel("routine_reminders", "Routine reminders", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(new long[] { 1000, 1000, 1000, 1000});
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder = new Notification.Builder(context, "routine_reminders");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(detailName);
        builder.setContentText("Start Time : " + startTime);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setVibrate(new long[] { 1000, 1000, 1000, 1000});
        builder.setContentIntent(resultPendingIntent);
        return builder.build();
    }
    /**
     * A saved routine's notification id, from its event and entry code, so it stays the same
     * wherever the routine's row moves and differs between events.
     */
    public static int routineId(String eventName, JSONObject routine) {
        // Name "Spring" with entrycode "101" hashes "Spring 101". A missing entrycode makes
        // optString return "", so every such routine in that event shares one id.
        return (eventName + " " + routine.optString("entrycode")).hashCode();
    }
    public static void notificationCancel(Context context,int notificationId) {
        // A plain intent matches the scheduled one because Intent matching ignores extras.
        // FLAG_CANCEL_CURRENT drops the old PendingIntent with the same request code, and the
        // cancel then removes its alarm.
        int flag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, new Intent(context, NotificationPublisher.class), flag);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
