/*
 * Shows a two-page swiper: the first page presents a randomly drawn verse and the second page is
 * for sharing it, with a banner ad and an options menu for settings and sharing. On creation the
 * activity reads the saved language and applies it to the resources. It then refills the twelve
 * shared verse lists in AppData from string resources, so later getString calls and the verse
 * lists use that language. getRandomVerse stores the chosen category, index and verse in AppData,
 * and shareVerse builds its message from that stored verse. The page listener and goToPreviousPage
 * keep onShareTab, the title, the up arrow and the share item in step with the visible page, and
 * the first run also schedules a repeating daily alarm at 6:00.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class RandomVerseActivity extends AppCompatActivity {

    private VersePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private AdView adView;
    /**
     * Assigned twice in onCreate, first from the activity and then from the application context;
     * both are the default preferences, and the second assignment is the one kept.
     */
    SharedPreferences preferences;
    /**
     * Set in onCreateOptionsMenu and hidden or shown by the page listener; like any object field,
     * it holds null until the menu has been created.
     */
    MenuItem shareMenuItem;
    /**
     * True while the second page is showing; onBackPressed reads it to decide whether back moves
     * one page left.
     */
    boolean onShareTab = false;

    SharedPreferences.Editor preferencesEditor;

    // Setup a recurring alarm once a day, starting at the given time
    private void scheduleDailyAlarm(long time) {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, DailyVerseNotificationBroadcastReceiver.class);
        // Request code 0 with flags 0 yields an equal PendingIntent on every call, so scheduling
        // again replaces the earlier alarm rather than adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);

        // RTC_WAKEUP reads time as wall-clock milliseconds since the epoch and wakes the device;
        // INTERVAL_DAY repeats every 24 hours after the first trigger.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, time,
                AlarmManager.INTERVAL_DAY, alarmIntent);
    }

    /**
     * Sets the resource configuration's locale from a language code, such as the "en" default read
     * in onCreate. It runs before setContentView, so the layout, the title and later getString
     * calls resolve in that language.
     */
    public void setLanguage(String language) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(language));
        res.updateConfiguration(conf, dm);

        // loadVerses clears the lists first, so they hold this language's ten verses each.
        loadVerses();
    }

    /**
     * The up arrow is only enabled by the page listener on the share page, and routing it through
     * onBackPressed returns to the verse page.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Uses a fresh Random on each call and maps the drawn category to one of the AppData lists. It
     * stores both ids and the verse in AppData, where shareVerse reads the verse. Example:
     * category 4 and index 7 return the eighth entry of hopeVerses. With these ranges
     * selectedCategoryId is 0 to 11, so the default branch, which returns null without updating
     * currentVerse, is not reached.
     */
    public String getRandomVerse() {

        Random rand = new Random();
        int categoryBase = 0;
        int categoryRange = 12;
        // nextInt(12 - 0) + 0 yields 0 to 11, so selectedCategoryId chooses which of the twelve
        // lists is read.
        AppData.selectedCategoryId = rand.nextInt(categoryRange - categoryBase) + categoryBase;

        int verseBase = 0;
        int verseRange = 10;
        // nextInt(10 - 0) + 0 yields 0 to 9, so selectedVerseId is the position inside the
        // chosen list. Every list must hold ten entries or get throws
        // IndexOutOfBoundsException.
        AppData.selectedVerseId = rand.nextInt(verseRange - verseBase) + verseBase;

        ArrayList<String> categoryList;

        // The case numbers fix which list each selectedCategoryId value stands for; reordering
        // them changes what a stored id means.
        switch(AppData.selectedCategoryId) {
            case(0): categoryList = AppData.peaceVerses; break;
            case(1): categoryList = AppData.faithVerses; break;
            case(2): categoryList = AppData.healingVerses; break;
            case(3): categoryList = AppData.encouragingVerses; break;
            case(4): categoryList = AppData.hopeVerses; break;
            case(5): categoryList = AppData.friendshipVerses; break;
            case(6): categoryList = AppData.forgivenessVerses; break;
            case(7): categoryList = AppData.strengthVerses; break;
            case(8): categoryList = AppData.loveVerses; break;
            case(9): categoryList = AppData.inspirationalVerses; break;
            case(10): categoryList = AppData.adventVerses; break;
            case(11): categoryList = AppData.blessingsVerses; break;
            default: return null;
        }

        // Set the current verse and return it
        AppData.currentVerse = categoryList.get(AppData.selectedVerseId);
        return AppData.currentVerse;
    }

    /**
     * Sends the verse last chosen by getRandomVerse, followed by the share text and link read from
     * string resources, to an app the user picks. It also stores those two resource strings in
     * AppData.
     */
    public void shareVerse() {

        // Create an intent to receive the share request
        Intent sendIntent = new Intent();

        // Add the proper action and type to the intent
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // Build the string to send with the intent
        AppData.shareText = getString(R.string.app_name_share);
        AppData.shareLink = getString(R.string.app_link);
        // The parts are joined with no separator, so any spacing must come from the string
        // resources. If getRandomVerse has not run yet, currentVerse is null and Java
        // concatenation inserts "null".
        String shareMessage = AppData.currentVerse + AppData.shareText + AppData.shareLink;
        // The subject is a literal rather than a string resource, so unlike the message it does
        // not follow setLanguage.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        // start the activity with the chooser
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_intent_msg)));
    }

    /**
     * super.onBackPressed is not called, so on the verse page back does nothing and the activity
     * stays open; on the share page it steps to page 0.
     */
    @Override
    public void onBackPressed() {
        // Only go back when the share page is showing
        if (onShareTab == true) {
            goToPreviousPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the language is applied and the verse lists loaded before setContentView,
        // so the inflated layout and the title use the chosen locale.
        super.onCreate(savedInstanceState);

        // SHARE PREFERENCE
        preferences = PreferenceManager.getDefaultSharedPreferences(RandomVerseActivity.this);
        preferencesEditor = preferences.edit();

        // The stored language code is also kept in AppData.language, then passed to setLanguage.
        AppData.language = preferences.getString("LANGUAGE_PREFERENCE","en");
        setLanguage(AppData.language);

        // Set the view
        setContentView(R.layout.activity_random_verse);

        // Init Title
        setTitle(getString(R.string.random_verse_tab_title));

        // AdMob ********************************
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        adView = findViewById(R.id.adView);
        // A request with no extra settings; loadAd returns at once and the banner fills in when
        // loading completes.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Create the adapter that will return a fragment for each of the two
        // sections of the activity.
        pagerAdapter = new VersePagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the pager adapter.
        viewPager = (ViewPager) findViewById(R.id.container);
        // The adapter supplies two pages: index 0 is the verse page and index 1 the share page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Any page other than 0 is treated as the share page.
                if (viewPager.getCurrentItem() == 0) {
                    setTitle(getString(R.string.random_verse_tab_title));
                    // Turning the up arrow off here means onSupportNavigateUp can only be reached
                    // from the share page.
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    onShareTab = false;
                    // Showing the item again on page 0 undoes the hide done when the share page
                    // was selected.
                    shareMenuItem.setVisible(true);
                } else {
                    setTitle(getString(R.string.share_verse_tab_title));
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    onShareTab = true;
                    // get rid of the share menu item on the share tab
                    shareMenuItem.setVisible(false);
                }
            }
        });

        // Schedule the daily verse on the first run ********************************
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferencesEditor = preferences.edit();
        // The flag defaults to "yes", so the block runs on a fresh install and then stores "no";
        // clearing the app's data makes it run again.
        String firstStart = preferences.getString("SET_FIRST_NOTIFICATION", "yes");
        if (firstStart.equals("yes"))
        {

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY,6);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // Example: opened at 08:30, today's 06:00:00.000 has passed, so one day is added and
            // the first alarm fires at 06:00 tomorrow; opened at 05:00, it fires at 06:00 today.
            if(cal.getTimeInMillis() < System.currentTimeMillis())
            {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }

            // The same milliseconds are saved under DAILY_VERSE_TIME_MILLIS below, with "06:00 AM"
            // as the matching display text.
            scheduleDailyAlarm(cal.getTimeInMillis());
            preferencesEditor.putString("SET_FIRST_NOTIFICATION", "no");
            // commit writes synchronously; after the three commits the first-run flag, the status
            // "on" and both time values are stored.
            preferencesEditor.commit();
            preferencesEditor.putString("DAILY_VERSE_STATUS", "on");
            preferencesEditor.commit();
            preferencesEditor.putString("DAILY_VERSE_TIME", "06:00 AM");
            preferencesEditor.putLong("DAILY_VERSE_TIME_MILLIS", cal.getTimeInMillis());
            preferencesEditor.commit();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        // Save the share menu item so we can remove it on the share tab
        shareMenuItem = menu.findItem(R.id.action_share);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // After starting the settings screen this case breaks and still reaches the super
            // call, as unmatched ids do; only share returns true directly.
            case R.id.action_preference:

                Intent intentSettings = new Intent(this, PreferenceActivity.class);
                startActivity(intentSettings);

                break;

            case R.id.action_share:
                shareVerse();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The verse lists come from string resources, so their text follows the locale set in
     * setLanguage. Each list holds the ten entries of the last call.
     */
    public void loadVerses() {

        // Clearing first keeps each list at ten entries when loadVerses runs again after a
        // language change. Without it a second call would leave twenty entries, and indexes 0 to
        // 9, the only ones getRandomVerse draws, would still hold the old language.
        for (ArrayList<String> verses : Arrays.asList(AppData.peaceVerses, AppData.faithVerses,
                AppData.healingVerses, AppData.encouragingVerses, AppData.hopeVerses,
                AppData.friendshipVerses, AppData.forgivenessVerses, AppData.strengthVerses,
                AppData.loveVerses, AppData.inspirationalVerses, AppData.adventVerses,
                AppData.blessingsVerses)) {
            verses.clear();
        }
        // Read the verses from strings.xml
        AppData.peaceVerses.add(getString(R.string.peace_verses_1));
        AppData.peaceVerses.add(getString(R.string.peace_verses_2));
        AppData.peaceVerses.add(getString(R.string.peace_verses_3));
        AppData.peaceVerses.add(getString(R.string.peace_verses_4));
        AppData.peaceVerses.add(getString(R.string.peace_verses_5));
        AppData.peaceVerses.add(getString(R.string.peace_verses_6));
        AppData.peaceVerses.add(getString(R.string.peace_verses_7));
        AppData.peaceVerses.add(getString(R.string.peace_verses_8));
        AppData.peaceVerses.add(getString(R.string.peace_verses_9));
        AppData.peaceVerses.add(getString(R.string.peace_verses_10));

        AppData.faithVerses.add(getString(R.string.faith_verses_1));
        AppData.faithVerses.add(getString(R.string.faith_verses_2));
        AppData.faithVerses.add(getString(R.string.faith_verses_3));
        AppData.faithVerses.add(getString(R.string.faith_verses_4));
        AppData.faithVerses.add(getString(R.string.faith_verses_5));
        AppData.faithVerses.add(getString(R.string.faith_verses_6));
        AppData.faithVerses.add(getString(R.string.faith_verses_7));
        AppData.faithVerses.add(getString(R.string.faith_verses_8));
        AppData.faithVerses.add(getString(R.string.faith_verses_9));
        AppData.faithVerses.add(getString(R.string.faith_verses_10));

        AppData.healingVerses.add(getString(R.string.healing_verses_1));
        AppData.healingVerses.add(getString(R.string.healing_verses_2));
        AppData.healingVerses.add(getString(R.string.healing_verses_3));
        AppData.healingVerses.add(getString(R.string.healing_verses_4));
        AppData.healingVerses.add(getString(R.string.healing_verses_5));
        AppData.healingVerses.add(getString(R.string.healing_verses_6));
        AppData.healingVerses.add(getString(R.string.healing_verses_7));
        AppData.healingVerses.add(getString(R.string.healing_verses_8));
        AppData.healingVerses.add(getString(R.string.healing_verses_9));
        AppData.healingVerses.add(getString(R.string.healing_verses_10));

        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_1));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_2));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_3));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_4));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_5));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_6));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_7));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_8));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_9));
        AppData.encouragingVerses.add(getString(R.string.encouraging_verses_10));

        AppData.hopeVerses.add(getString(R.string.hope_verses_1));
        AppData.hopeVerses.add(getString(R.string.hope_verses_2));
        AppData.hopeVerses.add(getString(R.string.hope_verses_3));
        AppData.hopeVerses.add(getString(R.string.hope_verses_4));
        AppData.hopeVerses.add(getString(R.string.hope_verses_5));
        AppData.hopeVerses.add(getString(R.string.hope_verses_6));
        AppData.hopeVerses.add(getString(R.string.hope_verses_7));
        AppData.hopeVerses.add(getString(R.string.hope_verses_8));
        AppData.hopeVerses.add(getString(R.string.hope_verses_9));
        AppData.hopeVerses.add(getString(R.string.hope_verses_10));

        AppData.friendshipVerses.add(getString(R.string.friendship_verses_1));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_2));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_3));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_4));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_5));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_6));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_7));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_8));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_9));
        AppData.friendshipVerses.add(getString(R.string.friendship_verses_10));

        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_1));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_2));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_3));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_4));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_5));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_6));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_7));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_8));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_9));
        AppData.forgivenessVerses.add(getString(R.string.forgiveness_verses_10));

        AppData.strengthVerses.add(getString(R.string.strength_verses_1));
        AppData.strengthVerses.add(getString(R.string.strength_verses_2));
        AppData.strengthVerses.add(getString(R.string.strength_verses_3));
        AppData.strengthVerses.add(getString(R.string.strength_verses_4));
        AppData.strengthVerses.add(getString(R.string.strength_verses_5));
        AppData.strengthVerses.add(getString(R.string.strength_verses_6));
        AppData.strengthVerses.add(getString(R.string.strength_verses_7));
        AppData.strengthVerses.add(getString(R.string.strength_verses_8));
        AppData.strengthVerses.add(getString(R.string.strength_verses_9));
        AppData.strengthVerses.add(getString(R.string.strength_verses_10));

        AppData.loveVerses.add(getString(R.string.love_verses_1));
        AppData.loveVerses.add(getString(R.string.love_verses_2));
        AppData.loveVerses.add(getString(R.string.love_verses_3));
        AppData.loveVerses.add(getString(R.string.love_verses_4));
        AppData.loveVerses.add(getString(R.string.love_verses_5));
        AppData.loveVerses.add(getString(R.string.love_verses_6));
        AppData.loveVerses.add(getString(R.string.love_verses_7));
        AppData.loveVerses.add(getString(R.string.love_verses_8));
        AppData.loveVerses.add(getString(R.string.love_verses_9));
        AppData.loveVerses.add(getString(R.string.love_verses_10));

        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_1));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_2));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_3));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_4));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_5));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_6));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_7));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_8));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_9));
        AppData.inspirationalVerses.add(getString(R.string.inspirational_verses_10));

        AppData.adventVerses.add(getString(R.string.advent_verses_1));
        AppData.adventVerses.add(getString(R.string.advent_verses_2));
        AppData.adventVerses.add(getString(R.string.advent_verses_3));
        AppData.adventVerses.add(getString(R.string.advent_verses_4));
        AppData.adventVerses.add(getString(R.string.advent_verses_5));
        AppData.adventVerses.add(getString(R.string.advent_verses_6));
        AppData.adventVerses.add(getString(R.string.advent_verses_7));
        AppData.adventVerses.add(getString(R.string.advent_verses_8));
        AppData.adventVerses.add(getString(R.string.advent_verses_9));
        AppData.adventVerses.add(getString(R.string.advent_verses_10));

        // A further entry added to any list would never be drawn, since getRandomVerse only picks
        // indexes 0 to 9.
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_1));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_2));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_3));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_4));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_5));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_6));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_7));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_8));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_9));
        AppData.blessingsVerses.add(getString(R.string.blessings_verses_10));

    }

    /**
     * Builds each page's fragment on demand. FragmentPagerAdapter keeps fragments it has created
     * in the FragmentManager, so getItem runs for a page only when no existing fragment is found
     * for it.
     */
    public class VersePagerAdapter extends FragmentPagerAdapter {
        public VersePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    RandomVerseFragment randomVerseFragment = new RandomVerseFragment();
                    // Creating page 0 also resets onShareTab, alongside the reset done by the page
                    // listener.
                    onShareTab = false;
                    return randomVerseFragment;

                case 1:
                    ShareFragment shareFragment = new ShareFragment();
                    return shareFragment;

                // Positions outside 0 and 1 fall through to the null return below; getCount limits
                // the pager to these two.
                default:
                    break;
            }

            // This is not accessible
            return null;
        }

        @Override
        public int getCount() {
            // This count must match the cases handled in getItem.
            return 2;
        }
    }

    /**
     * Moves one page left with the default smooth scroll and clears onShareTab; the page listener
     * then resets the title, the up arrow and the share item. From page 1 it lands on page 0; from
     * page 0 the requested index of -1 is clamped to 0 by ViewPager.
     */
    public void goToPreviousPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        onShareTab = false;

    }

}
