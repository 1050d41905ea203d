/*
 * Shows an animated splash screen for three seconds, then opens RandomVerseActivity. onCreate
 * applies the saved language, or the device language when none is saved, and records the version
 * code. It then inflates the layout, schedules navigation on a Handler, and starts fade-and-bounce
 * animations on the icon and welcome text once they are laid out. onPause finishes the activity,
 * and onDestroy removes the pending navigation, so leaving early stops the switch.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * The Handler is created with the activity on the main thread, so the delayed runnable also
     * runs on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds before navigateRunnable runs.
     */
    private static final Long splashDelay = 3000L;
    private ImageView appIcon;
    private TextView welcomeText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Locale locale;


    /**
     * The splash is finished and the transition animations are set before the next activity
     * starts.
     */
    private Runnable navigateRunnable = new Runnable() {
        public void run() {
            Intent intent = new Intent(SplashScreenActivity.this, RandomVerseActivity.class);
            SplashScreenActivity.this.finish();
            SplashScreenActivity.this.overridePendingTransition(R.anim.enter, R.anim.exit);
            SplashScreenActivity.this.startActivity(intent);
        }
    };

    /**
     * The last seen version code is kept in a separate PrefsFile store. A stored value of -1 means
     * none was ever saved, which marks a first launch. Every call then overwrites the stored value
     * with 11.
     */
    private void migratePreferences() {
        SharedPreferences versionPrefs = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        int oldVersionCode = versionPrefs.getInt("version_code", -1);

        int currentVersionCode = 11;

        // On first launch, store the device language as the language preference
        if (currentVersionCode != oldVersionCode && oldVersionCode == -1) {
            // Uses the locale field, which onCreate must set before calling this method.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            prefsEditor = prefs.edit();
            prefsEditor.putString("LANGUAGE_PREFERENCE", locale.getLanguage());
            prefsEditor.apply();
        }

        versionPrefs.edit().putInt("version_code", currentVersionCode).apply();
    }

    private void animateViews() {
        // Waits for the first layout pass so the animation starts on a measured view. The listener
        // is removed at once so it fires only one time.
        welcomeText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        welcomeText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        AnimatorSet animatorSet = new AnimatorSet();
                        // Alpha fades in over the first third, about 667 ms, then holds. Scale
                        // goes 0.3, 1.05, 0.9, 1.0, an overshoot and settle, with the keyframes
                        // evenly spaced over 2000 ms.
                        animatorSet.playTogether(ObjectAnimator.ofFloat(welcomeText, "alpha",
                                0f, 1f, 1f, 1f),
                                ObjectAnimator.ofFloat(welcomeText, "scaleX", .3f, 1.05f, 0.9f, 1.0f),
                                ObjectAnimator.ofFloat(welcomeText, "scaleY", .3f, 1.05f, 0.9f, 1.0f));
                        animatorSet.setDuration(2000);
                        animatorSet.start();
                    }
                });

        // The icon gets the same 2000 ms fade and bounce, triggered by its own first layout.
        appIcon.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        appIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(ObjectAnimator.ofFloat(appIcon, "alpha",
                                0f, 1f, 1f, 1f),
                                ObjectAnimator.ofFloat(appIcon, "scaleX", .3f, 1.05f, 0.9f, 1.0f),
                                ObjectAnimator.ofFloat(appIcon, "scaleY", .3f, 1.05f, 0.9f, 1.0f));
                        animatorSet.setDuration(2000);
                        animatorSet.start();
                    }
                });
    }

    /**
     * Updates the shared Resources configuration in place. It must run before setContentView so
     * the layout is inflated in the chosen language.
     */
    public void setAppLocale(String language){
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(new Locale(language));
        res.updateConfiguration(configuration, displayMetrics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The device language is captured here. It is the fallback when no preference is saved,
        // and migratePreferences stores it on first launch.
        locale = getApplicationContext().getResources().getConfiguration().locale;
        AppData.language = prefs.getString("LANGUAGE_PREFERENCE", locale.getLanguage());
        setAppLocale(AppData.language);

        // Runs after locale is set. On first launch it saves the device language, so later
        // screens, which default to "en", use the device language instead.
        migratePreferences();
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        appIcon = findViewById(R.id.iv_app_icon);
        welcomeText = findViewById(R.id.welcome_verse);
        // Navigation and animations start in the same onCreate, so the 2000 ms animations end
        // about a second before the 3000 ms switch.
        handler.postDelayed(navigateRunnable, splashDelay);
        animateViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(navigateRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as the user switching away, ends the splash for good instead of resuming
        // it later.
        this.finish();
    }
}
