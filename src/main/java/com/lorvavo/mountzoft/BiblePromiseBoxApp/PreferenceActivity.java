/*
 * Lets the user pick the app language and turn a daily verse notification on or off, keeping both
 * choices in the default SharedPreferences. onCreate reads the saved values, applies the locale,
 * and sets the radio buttons and switch before their listeners are attached. Picking a language
 * saves it and restarts the process. Switching on opens a time picker whose choice saves the
 * status, the display text and the trigger time in milliseconds, then arms a daily alarm that
 * broadcasts to DailyVerseNotificationBroadcastReceiver. Switching off, or cancelling the picker,
 * cancels that alarm and resets the saved values.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PreferenceActivity extends AppCompatActivity {


    TextView notificationStatus;
    Switch notificationSwitch;

    TimePickerDialog timePickerDialog;
    Calendar alarmTime;
    /**
     * These are the picker's start values, taken from the current time. The listener's own minute
     * parameter shadows this field.
     */
    int hour, minute;
    String amPm;

    RadioGroup languageGroup;
    RadioButton englishButton, hindiButton, malayalamButton;

    SharedPreferences preferences;
    /**
     * One editor is shared by all listeners. Each put is followed by commit, which writes to disk
     * before returning.
     */
    SharedPreferences.Editor editor;

    String dailyVerseStatus, dailyVerseTime;

    /**
     * RTC_WAKEUP counts wall-clock time and wakes the device, firing first at time and then every
     * day. Request code 0 with a plain intent gives the same PendingIntent as
     * cancelDailyNotification and the receiver's boot rescheduling. Arming again therefore
     * replaces the earlier alarm instead of adding a second one.
     */
    private void enableDailyNotification(long time){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, DailyVerseNotificationBroadcastReceiver.class), 0);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pendingIntent);
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.daily_notification_on), Snackbar.LENGTH_LONG).show();
    }

    /**
     * This cancels the alarm only because its PendingIntent is built exactly as in
     * enableDailyNotification, so the two match.
     */
    private void cancelDailyNotification(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, DailyVerseNotificationBroadcastReceiver.class), 0);
        alarmManager.cancel(pendingIntent);
    }


    public void setLocale(String lang)
    {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(lang);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Restarts the launch component as the root of a fresh task, then exits the process. Static
     * AppData and every activity then come back under the newly saved locale.
     */
    public void restartApp(){
        Intent startAppIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName componentName=startAppIntent.getComponent();
        Intent mainIntent=Intent.makeRestartActivityTask(componentName);
        startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    public void showTimePicker() {
        alarmTime = Calendar.getInstance();
        hour = alarmTime.get(Calendar.HOUR_OF_DAY);
        minute = alarmTime.get(Calendar.MINUTE);
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                // hourOfDay runs from 0 to 23, so 12 and later count as PM: 13:05 gets PM and
                // 00:30 gets AM.
                if(hourOfDay >= 12){
                    amPm = "PM";
                }else{
                    amPm = "AM";
                }
                String _24HourTime = String.format("%02d:%02d", hourOfDay, minute);
                SimpleDateFormat _24HourSDF = new SimpleDateFormat("hh:mm");
                SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm");
                Date _24HourDt = null;
                String _12HourTime = "";
                try {
                    _24HourDt = _24HourSDF.parse(_24HourTime);
                    _12HourTime = _12HourSDF.format(_24HourDt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This text is saved as DAILY_VERSE_TIME and shown again by onCreate while the
                // status is on.
                notificationStatus.setText(_12HourTime+" "+amPm);
                editor.putString("DAILY_VERSE_STATUS", "on");
                editor.commit();
                editor.putString("DAILY_VERSE_TIME", notificationStatus.getText().toString());
                editor.commit();
                // The trigger is today at the chosen hour and minute, with seconds and
                // milliseconds zeroed so it fires at the start of the minute.
                alarmTime = Calendar.getInstance();
                alarmTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                alarmTime.set(Calendar.MINUTE, minute);
                alarmTime.set(Calendar.SECOND, 0);
                alarmTime.set(Calendar.MILLISECOND, 0);
                // A time already past today moves to tomorrow: at 21:00, choosing 07:30 arms the
                // alarm for 07:30 the next morning.
                if (alarmTime.getTimeInMillis() < System.currentTimeMillis()) {
                    Log.e("setAlarm", "time is in past");
                    alarmTime.add(Calendar.DAY_OF_YEAR, 1);
                }
                // Saved so the boot receiver can re-arm the alarm after a restart. That receiver
                // moves this time on by whole days if it has already passed.
                editor.putLong("DAILY_VERSE_TIME_MILLIS",alarmTime.getTimeInMillis());
                editor.commit();

                enableDailyNotification(alarmTime.getTimeInMillis());


            }
        }, hour, minute, false);


        timePickerDialog.show();
        // Cancelling the dialog unchecks the switch, which runs its off branch: the alarm is
        // cancelled and the saved status reset.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notificationSwitch.setChecked(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // These defaults apply when nothing is saved yet: notifications off and a time text of
        // 00:00.
        dailyVerseStatus = preferences.getString("DAILY_VERSE_STATUS", "off");
        dailyVerseTime = preferences.getString("DAILY_VERSE_TIME", "00:00");

        //LANGUAGE PREFERENCE HANDLING
        AppData.language = preferences.getString("LANGUAGE_PREFERENCE", "en"); //default english
        setLocale(AppData.language);
        setContentView(R.layout.activity_preference);
        setTitle(getString(R.string.preference_menu_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        languageGroup = findViewById(R.id.radio_language);
        englishButton = findViewById(R.id.radio_english);
        hindiButton = findViewById(R.id.radio_hindi);
        malayalamButton = findViewById(R.id.radio_malayalam);
        notificationStatus = findViewById(R.id.notificationStatus);


        // The saved language is restored before the listener below is attached, so this neither
        // saves a language nor restarts the app. A code other than these three leaves no button
        // checked.
        if(AppData.language.equals("en")){
            englishButton.setChecked(true);
        }
        if(AppData.language.equals("hi")){
            hindiButton.setChecked(true);
        }
        if(AppData.language.equals("ml")){
            malayalamButton.setChecked(true);
        }

        //handle radio button selection
        languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == englishButton.getId()){
                    editor.putString("LANGUAGE_PREFERENCE","en");
                    // Uses commit rather than a deferred write because restartApp ends the process
                    // straight after.
                    editor.commit();
                    restartApp();

                }
                if(checkedId == hindiButton.getId()){
                    editor.putString("LANGUAGE_PREFERENCE","hi");
                    editor.commit();
                    restartApp();

                }
                if(checkedId == malayalamButton.getId()){
                    editor.putString("LANGUAGE_PREFERENCE","ml");
                    editor.commit();
                    restartApp();

                }
            }
        });

        notificationSwitch = findViewById(R.id.notificationSwitch);
        // The switch is set before its listener is attached, so restoring the state neither opens
        // the time picker nor cancels the alarm.
        if(dailyVerseStatus.equals("on")){
            notificationSwitch.setChecked(true);
            notificationStatus.setText(dailyVerseTime);
        }else{
            notificationSwitch.setChecked(false);
            notificationStatus.setText(getString(R.string.notification_off));
        }
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on only opens the picker. Nothing is saved or armed until a
                // time is chosen.
                if(isChecked){
                    showTimePicker();
                }else{
                    cancelDailyNotification();
                    notificationStatus.setText("");
                    editor.putString("DAILY_VERSE_STATUS", "off");
                    editor.commit();
                    editor.putString("DAILY_VERSE_TIME", "00:00");
                    editor.commit();
                    notificationStatus.setText(getString(R.string.notification_off));
                }
            }
        });



    }
}
