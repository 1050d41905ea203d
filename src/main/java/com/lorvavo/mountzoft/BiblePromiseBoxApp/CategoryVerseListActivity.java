/*
 * Shows the verses of one category as a list. onCreate applies the saved language first, then sets
 * up the layout, the up arrow and a banner ad. It reads the category position from the launching
 * intent into the shared AppData, titles the screen from that category, and hands the matching
 * verse list to a VerseAdapter wrapped in a fade-in animation adapter.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.Locale;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

public class CategoryVerseListActivity extends AppCompatActivity {

    SharedPreferences preferences;
    private AdView adView;
    /**
     * Replaces the locale in the shared Resources configuration, so strings and layouts loaded
     * afterwards come from the resources for lang, such as "hi" or "ml".
     */
    public void setLocale(String lang)
    {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(lang);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
    }
    /**
     * The action bar's up arrow acts like back, and returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    VerseAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        AppData.language = preferences.getString("LANGUAGE_PREFERENCE", "en"); //default en
        // This must run before setContentView, or the layout would inflate with the previous
        // locale's strings.
        setLocale(AppData.language);
        setContentView(R.layout.activity_category_verse_list);
        overridePendingTransition(R.anim.enter, R.anim.exit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Without the extra, the first category (index 0) is shown. The index is kept in AppData,
        // where other screens can read it.
        AppData.categoryIndex = getIntent().getIntExtra("POSITION_ID",0);
        setTitle(AppData.categories.get(AppData.categoryIndex).title);
        RecyclerView rv = (RecyclerView)findViewById(R.id.verse_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Maps the position to a verse list, so position 4 shows hopeVerses. The title comes from
        // AppData.categories at the same index, so title and list agree only while that list keeps
        // this order.
        switch (AppData.categoryIndex){

            case 0:adapter = new VerseAdapter(this, AppData.peaceVerses); break;
            case 1:adapter = new VerseAdapter(this, AppData.faithVerses); break;
            case 2:adapter = new VerseAdapter(this, AppData.healingVerses); break;
            case 3:adapter = new VerseAdapter(this, AppData.encouragingVerses); break;
            case 4:adapter = new VerseAdapter(this, AppData.hopeVerses); break;
            case 5:adapter = new VerseAdapter(this, AppData.friendshipVerses); break;
            case 6:adapter = new VerseAdapter(this, AppData.forgivenessVerses); break;
            case 7:adapter = new VerseAdapter(this, AppData.strengthVerses); break;
            case 8:adapter = new VerseAdapter(this, AppData.loveVerses); break;
            case 9:adapter = new VerseAdapter(this, AppData.inspirationalVerses); break;
            case 10:adapter = new VerseAdapter(this, AppData.adventVerses); break;
            case 11:adapter = new VerseAdapter(this, AppData.blessingsVerses); break;
        }
        AnimationAdapter animatedAdapter = new AlphaInAnimationAdapter(adapter);
        animatedAdapter.setDuration(2000);
        animatedAdapter.setInterpolator(new OvershootInterpolator());
        // Each row fades in over 2000 ms with an overshoot curve. With first-only off, the
        // animation plays again whenever a row is bound while scrolling, not just on its first
        // appearance.
        animatedAdapter.setFirstOnly(false);
        rv.setAdapter(animatedAdapter);

    }
}
