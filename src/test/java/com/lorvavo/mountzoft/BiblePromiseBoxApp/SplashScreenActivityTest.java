/*
 * Checks the splash screen under Robolectric: it hides the action bar, opens the main screen after
 * three seconds and finishes. On a first launch it saves the device language and a version code of
 * 11; on later launches it keeps the saved language even when the device language differs. The
 * welcome text shows which language was applied.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashOpensRandomVerseAfterThreeSecondsAndFinishes() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class)
                .setup().get();
        // The splash must hide its action bar.
        assertFalse(splash.getSupportActionBar().isShowing());

        // Before the three-second delay has passed, nothing may have been started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Moving the main looper's clock three seconds forward runs the delayed task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RandomVerseActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once the main screen is opened.
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "ml")
    public void firstLaunchStoresTheDeviceLanguageAndLaterLaunchesKeepTheSavedOne() {
        // The "ml" qualifier makes the device language "ml", and the first launch must store that
        // language.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class)
                .setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        assertEquals("ml", prefs.getString("LANGUAGE_PREFERENCE", null));
        // The version code is kept in a separate preferences file named "PrefsFile", not in the
        // default preferences.
        assertEquals(11, splash.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE)
                .getInt("version_code", -1));
        // The welcome text must come from the "ml" resources.
        assertEquals("സ്വാഗതം",
                ((TextView) splash.findViewById(R.id.welcome_verse)).getText().toString());

        // Saving "en" makes this a later launch. The new splash must keep "en" over the device's
        // "ml" and show the English welcome text.
        prefs.edit().putString("LANGUAGE_PREFERENCE", "en").commit();
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("en", prefs.getString("LANGUAGE_PREFERENCE", null));
        assertEquals("Welcome",
                ((TextView) splash.findViewById(R.id.welcome_verse)).getText().toString());
    }
}
