/*
 * Drives the preferences screen under Robolectric through its daily-verse switch, time picker and
 * language choice, and checks what each one leaves in the default shared preferences, in the alarm
 * manager and on screen. Turning the switch on opens a TimePickerDialog. Confirming it must save
 * "on", the 12-hour time text and its millis, and arm a daily alarm at that time. Cancelling the
 * picker must turn the switch back off. Turning the switch off must cancel the alarm and save
 * "off" with "00:00". Choosing Hindi must save "hi" and restart the app at the splash screen,
 * which then shows Hindi text.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    /**
     * Taken from the test's own application, so each test starts with empty preferences and no
     * alarms.
     */
    SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.ALARM_SERVICE));

    /**
     * setup() runs the activity through create, start, resume and visible; idling then lets any
     * posted work finish before checks.
     */
    private static PreferenceActivity open() {
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given string
     * exactly. A non-TextView leaf, or a tree with no match, gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test in the loop condition makes a plain View end the loop at once, with
        // no cast attempted.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void switchingOnPicksATimeSavesItAndSetsTheDailyAlarm() {
        PreferenceActivity activity = open();
        Switch daily = activity.findViewById(R.id.notificationSwitch);
        TextView status = activity.findViewById(R.id.notificationStatus);
        // With fresh preferences, the screen must show the switch off and the "off" status text.
        assertFalse(daily.isChecked());
        assertEquals(activity.getString(R.string.notification_off), status.getText().toString());

        // Clicking the unchecked switch is expected to open the time picker as the latest dialog.
        daily.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A minute ago: already past today, so the alarm goes to tomorrow.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.MINUTE, -1);
        int hour = picked.get(Calendar.HOUR_OF_DAY);
        // Sets the picker to the hour and minute of one minute ago.
        picker.updateTime(hour, picked.get(Calendar.MINUTE));
        // Pressing OK runs the picker's time-set callback, which saves the time and arms the
        // alarm.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Builds the 12-hour text the screen is expected to show. Hour 0 gives 12 AM, 12 gives 12
        // PM, and 13 gives 01 PM; for example, 13:05 becomes "01:05 PM".
        String shown = String.format("%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12,
                picked.get(Calendar.MINUTE), hour >= 12 ? "PM" : "AM");
        assertEquals(shown, status.getText().toString());
        assertEquals("on", prefs.getString("DAILY_VERSE_STATUS", null));
        assertEquals(shown, prefs.getString("DAILY_VERSE_TIME", null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The armed trigger must equal the millis saved in preferences, the same value a boot
        // re-arms from.
        assertEquals(prefs.getLong("DAILY_VERSE_TIME_MILLIS", 0), alarm.getTriggerAtMs());
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // A time one minute past lands almost a full day ahead. It must be more than 23 hours away
        // but no more than one day.
        assertTrue(ahead > 23 * 3600_000L && ahead <= AlarmManager.INTERVAL_DAY);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(picked.get(Calendar.MINUTE), at.get(Calendar.MINUTE));
        // The confirmation text must appear somewhere in the window's views.
        assertTrue(shows(activity.getWindow().getDecorView(),
                activity.getString(R.string.daily_notification_on)));

        // A new instance reads only the saved preferences, so the switch and the time text must
        // come back as saved.
        PreferenceActivity again = open();
        assertTrue(((Switch) again.findViewById(R.id.notificationSwitch)).isChecked());
        assertEquals(shown, ((TextView) again.findViewById(R.id.notificationStatus)).getText()
                .toString());
    }

    @Test
    public void switchingOffCancelsTheAlarmAndCancellingThePickerTurnsTheSwitchOff() {
        // Presets the daily verse as on, so the screen opens with the switch checked.
        prefs.edit().putString("DAILY_VERSE_STATUS", "on").putString("DAILY_VERSE_TIME", "06:00 AM")
                .commit();
        // Starts the main screen first, so the switch works on the state a normal launch leaves
        // behind.
        RandomVerseActivityTest.start();
        PreferenceActivity activity = open();
        Switch daily = activity.findViewById(R.id.notificationSwitch);
        assertTrue(daily.isChecked());

        // Clicking the checked switch turns it off, with no dialog shown.
        daily.performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("off", prefs.getString("DAILY_VERSE_STATUS", null));
        // Off stores "00:00" as the time text, not the 12-hour form used when on.
        assertEquals("00:00", prefs.getString("DAILY_VERSE_TIME", null));
        assertEquals(activity.getString(R.string.notification_off),
                ((TextView) activity.findViewById(R.id.notificationStatus)).getText().toString());

        // Turning it on again opens the picker; cancelling it must leave the switch unchecked and
        // arm nothing.
        daily.performClick();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(daily.isChecked());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void choosingHindiSavesItAndRestartsTheAppInHindi() {
        // Runs the splash first so a language is saved; the screen then opens with English
        // selected.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        RandomVerseActivity menu = RandomVerseActivityTest.start();
        // Opens the preferences the way the menu does, then builds the activity from the intent
        // the main screen started.
        menu.onOptionsItemSelected(new RoboMenuItem(R.id.action_preference));
        PreferenceActivity activity = Robolectric.buildActivity(PreferenceActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_english)).isChecked());

        // Kept so the JVM's security manager can be put back in the finally block, even when an
        // assertion fails.
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException carrying the exit status, so the test process
        // survives the restart.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Left empty so that every other permission check passes, including the one for
            // putting the old manager back.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // Clicking Hindi must end by calling System.exit(0). If the click returns normally,
            // the test fails.
            activity.findViewById(R.id.radio_hindi).performClick();
            fail("restartApp() ends the process");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("hi", prefs.getString("LANGUAGE_PREFERENCE", null));
        // Before exiting, the activity must have started the splash screen as the restart.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // Only these two flags are masked, so the intent may carry other flags too.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, restart.getFlags() & newTask);

        // A Hindi-configured context supplies the expected strings whatever locale the test itself
        // runs in.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.setLocale(new Locale("hi"));
        Context hindi = activity.createConfigurationContext(config);
        // Makes sure the Hindi welcome text differs from the English one, so the splash check
        // below can really tell the languages apart.
        assertNotEquals(hindi.getString(R.string.welcome_text), "Welcome");
        // Building the splash from the restart intent lets it read the saved "hi" and show the
        // Hindi welcome text.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, restart)
                .setup().get();
        assertEquals(hindi.getString(R.string.welcome_text),
                ((TextView) splash.findViewById(R.id.welcome_verse)).getText().toString());
        // The main screen must then show the Hindi title and a verse taken from the Hindi
        // resources.
        RandomVerseActivity main = RandomVerseActivityTest.start();
        assertEquals(hindi.getString(R.string.random_verse_tab_title), main.getTitle());
        assertTrue(RandomVerseActivityTest.allVerses(hindi).contains(
                ((TextView) main.findViewById(R.id.random_verse_tv)).getText().toString()));
    }
}
