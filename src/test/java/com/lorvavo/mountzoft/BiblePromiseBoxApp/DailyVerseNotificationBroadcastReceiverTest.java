/*
 * Checks under Robolectric how the daily-verse alarm is armed and what it does when it fires. The
 * first start of the main screen is expected to save status "on" with "06:00 AM" and to set a
 * daily RTC_WAKEUP alarm at the next 6 o'clock. A boot broadcast must re-arm the saved time, but
 * only while the status is "on". When fired, the alarm must post notification 2 on the
 * "biblePromiseBox" channel, and that notification opens the main screen. Every test reads and
 * writes the app's default shared preferences and inspects alarms through the shadow AlarmManager.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseNotificationBroadcastReceiverTest {

    /**
     * Robolectric gives each test a fresh application, so these fields are looked up again for
     * every test instance and start with no alarms and empty preferences.
     */
    Application app = RuntimeEnvironment.getApplication();
    AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    ShadowAlarmManager alarms = shadowOf(alarmManager);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Sends the boot broadcast and idles the main looper so the receiver has run before the test
     * looks at the alarms.
     */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartSchedulesSixAmOnceAndBootReArmsIt() {
        // Taken before the start so the trigger can be bounded: after now and at most one day
        // later, the window that the next 6 o'clock always falls in.
        long now = System.currentTimeMillis();
        RandomVerseActivityTest.start();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        // Minutes and seconds are never negative, so a sum of 0 means both are 0. For example, a
        // start at 14:30 must give tomorrow at 06:00:00, and a start at 05:00 must give today at
        // 06:00:00.
        assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND));
        assertTrue(alarm.getTriggerAtMs() > now);
        assertTrue(alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        assertEquals("on", prefs.getString("DAILY_VERSE_STATUS", null));
        assertEquals("06:00 AM", prefs.getString("DAILY_VERSE_TIME", null));

        // Removes the alarm so the second start can show whether it arms it again; with the status
        // already "on", no new alarm is expected.
        alarmManager.cancel(alarm.operation);
        RandomVerseActivityTest.start();
        assertNull(alarms.peekNextScheduledAlarm());

        boot();
        // The clock has not moved past the first trigger, so re-arming the saved time must give
        // the very same instant.
        assertEquals(alarm.getTriggerAtMs(), alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void bootReArmsTheSavedTimeOnlyWhenTheDailyVerseIsOn() {
        // With nothing saved, the status is not "on", so booting must arm nothing.
        boot();
        assertNull(alarms.peekNextScheduledAlarm());

        // The saved time is two days back plus one hour, so it lies 47 hours in the past.
        Calendar saved = Calendar.getInstance();
        saved.add(Calendar.DAY_OF_YEAR, -2);
        saved.add(Calendar.HOUR_OF_DAY, 1);
        prefs.edit().putString("DAILY_VERSE_STATUS", "off")
                .putLong("DAILY_VERSE_TIME_MILLIS", saved.getTimeInMillis()).commit();
        boot();
        assertNull(alarms.peekNextScheduledAlarm());

        prefs.edit().putString("DAILY_VERSE_STATUS", "on").commit();
        // The stored millis are unchanged; only the status now allows re-arming.
        boot();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The expected trigger is the saved time carried forward by whole days to its first future
        // occurrence. Here, 47 hours ago plus 2 days is one hour from now.
        saved.add(Calendar.DAY_OF_YEAR, 2);
        assertEquals(saved.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    @Test
    public void theAlarmPostsTheDailyVerseThatOpensTheMainScreen() {
        RandomVerseActivityTest.start();
        // The main screen's start arms the 6 o'clock alarm; firing it and idling the looper runs
        // the receiver that posts the notification.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 2; its title and text must equal the two string
        // resources.
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals(app.getString(R.string.notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.notification_body),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("biblePromiseBox", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("biblePromiseBox"));
        // The content intent's saved intent shows which screen a tap on the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RandomVerseActivity.class.getName(), opens.getComponent().getClassName());
    }
}
