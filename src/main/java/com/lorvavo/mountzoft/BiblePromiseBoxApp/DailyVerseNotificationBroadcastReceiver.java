package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.Calendar;

/**
 * Handles two broadcasts. BOOT_COMPLETED re-arms the daily alarm, because alarms are lost on
 * reboot. Any other broadcast is taken as the alarm firing and posts the verse notification.
 */
public class DailyVerseNotificationBroadcastReceiver extends BroadcastReceiver {

    SharedPreferences preferences;

    private void scheduleRepeatingAlarm(Long time, Context context){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same target component as PreferenceActivity, so both build a
        // matching PendingIntent and either side can replace or cancel the other's alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,new Intent(context, DailyVerseNotificationBroadcastReceiver.class),0);
        // The stored time is the first trigger and may already be past. If so, it moves on by whole
        // days to its next coming, so the alarm keeps the chosen time and does not fire at once.
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(time);
        while (trigger.getTimeInMillis() < System.currentTimeMillis()) {
            trigger.add(Calendar.DAY_OF_YEAR, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,trigger.getTimeInMillis(),AlarmManager.INTERVAL_DAY,pendingIntent);
    }

    private void showNotification(String body, Context context){
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,new Intent(context,RandomVerseActivity.class),PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"default");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(context.getString(R.string.notification_title));
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "biblePromiseBox";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // From API 26 a notification without a channel is not shown.
            builder.setChannelId(channelId);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(channelId,"Bible Promise Box",NotificationManager.IMPORTANCE_HIGH);
            if(notificationManager != null){
                // Creating a channel that already exists changes nothing, so doing it on every
                // notification is harmless.
                notificationManager.createNotificationChannel(channel);
            }
        }
        // The fixed id 2 makes each day's notification replace the previous one rather than stack.
        notificationManager.notify(2,builder.build());

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String notificationBody = context.getString(R.string.notification_body);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Without a saved value the status reads "off", as in PreferenceActivity, so a boot before
        // any daily verse was set arms nothing. The first run of RandomVerseActivity saves the
        // status and the time together.
        String notificationStatus = preferences.getString("DAILY_VERSE_STATUS", "off");


        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())){
            if("on".equals(notificationStatus)){
                scheduleRepeatingAlarm(preferences.getLong("DAILY_VERSE_TIME_MILLIS",0),context);
            }
        }else{
            showNotification(notificationBody,context);
        }

    }
}
