/*
 * Builds the category tab. It applies the saved language, refills AppData.categories with twelve
 * titled image entries, and shows them in a vertical RecyclerView through CategoryAdapter. The
 * titles are read with getString after the locale change, so they come out in the chosen language.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.Locale;

public class ShareFragment extends Fragment {

    CategoryAdapter categoryAdapter;
    SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppData.language=prefs.getString("LANGUAGE_PREFERENCE","en");
        setAppLocale(AppData.language);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.share_tab_layout, container, false);
        // The list is cleared first so that rebuilding the view does not append a second set. The
        // order of the adds sets the position each row reports when tapped. Peace to blessings
        // here follows the same order as VerseAdapter's cases 0 to 11.
        AppData.categories.clear();
        AppData.categories.add(new CategoryItem(R.drawable.peace, getString(R.string.peace_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.faith,getString(R.string.faith_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.healing,getString(R.string.healing_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.encouraging,getString(R.string.encouraging_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.hope,getString(R.string.hope_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.friendship,getString(R.string.frindship_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.forgiveness,getString(R.string.forgiveness_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.strength,getString(R.string.strength_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.love,getString(R.string.love_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.inspirational,getString(R.string.inspirational_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.advent,getString(R.string.advent_verses_category_title)));
        AppData.categories.add(new CategoryItem(R.drawable.blessings,getString(R.string.blessings_verses_category_title)));
        RecyclerView categoryList = (RecyclerView)view.findViewById(R.id.category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds a reference to this shared static list. A later onCreateView that
        // clears and refills the list also changes what any earlier adapter on that list reads.
        categoryAdapter = new CategoryAdapter(getActivity(), AppData.categories);
        categoryList.setAdapter(categoryAdapter);

        return view;
    }

    /**
     * Same in-place locale change as in the other screens. Here it runs before both the inflation
     * and the getString calls in onCreateView.
     */
    public void setAppLocale(String language){
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(new Locale(language));
        res.updateConfiguration(configuration, displayMetrics);
    }


}
