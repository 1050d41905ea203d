/*
 * Checks the main screen under Robolectric: a random verse over a stack of five cards, sharing,
 * the categories tab, and a category's verse list. The helpers build the expected verses from
 * string resources named after each category. Tests read the shared state in AppData (current
 * verse, selected category and verse, per-category lists) to see what the screen chose. Some of
 * the helpers are reused by the preference and notification tests.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

@RunWith(RobolectricTestRunner.class)
public class RandomVerseActivityTest {

    /**
     * The order matters: it must match the category list's adapter positions (position 3 is
     * "encouraging") and the order of the AppData lists compared below.
     */
    static final String[] CATEGORIES = {"peace", "faith", "healing", "encouraging", "hope",
            "friendship", "forgiveness", "strength", "love", "inspirational", "advent", "blessings"};

    /**
     * Builds and shows the main screen, then idles the main looper so posted work has run; other
     * test classes reuse it as well.
     */
    static RandomVerseActivity start() {
        RandomVerseActivity activity = Robolectric.buildActivity(RandomVerseActivity.class)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The ten verses of a category, read from the string resources in the current language. */
    static List<String> verses(Context context, String category) {
        // Each name category_verses_1 to category_verses_10 must exist. A missing one gives id 0,
        // and getString(0) throws Resources.NotFoundException.
        List<String> verses = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            verses.add(context.getString(context.getResources().getIdentifier(
                    category + "_verses_" + i, "string", context.getPackageName())));
        }
        return verses;
    }

    /**
     * Gives all 120 verses, ten per category in CATEGORIES order, in the context's language.
     */
    static List<String> allVerses(Context context) {
        List<String> verses = new ArrayList<>();
        for (String category : CATEGORIES) {
            verses.addAll(verses(context, category));
        }
        return verses;
    }

    @Test
    public void pageZeroShowsARandomVerseOverTheFiveCards() {
        RandomVerseActivity activity = start();
        TextView verse = activity.findViewById(R.id.random_verse_tv);
        assertEquals(activity.getString(R.string.random_verse_tab_title), activity.getTitle());
        assertTrue(allVerses(activity).contains(verse.getText().toString()));
        ViewGroup cards = activity.findViewById(R.id.view);
        // The expected background of each card, by child index; pic3 sits before pic2.
        int[] images = {R.drawable.pic1, R.drawable.pic3, R.drawable.pic2, R.drawable.pic4,
                R.drawable.pic5};
        assertEquals(images.length, cards.getChildCount());
        for (int i = 0; i < images.length; i++) {
            assertEquals(images[i],
                    shadowOf(cards.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void randomizeMovesTheSecondCardToTheFrontAndShowsANewVerse() {
        RandomVerseActivity activity = start();
        TextView verse = activity.findViewById(R.id.random_verse_tv);
        ViewGroup cards = activity.findViewById(R.id.view);
        View front = cards.getChildAt(0);
        View second = cards.getChildAt(1);

        // Randomizing must hide the verse at once, while the cards move.
        activity.findViewById(R.id.randomize_btn).performClick();
        assertEquals(View.INVISIBLE, verse.getVisibility());

        // One second lets the card animation finish; its end makes the verse visible again with a
        // freshly drawn text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, verse.getVisibility());
        assertTrue(allVerses(activity).contains(verse.getText().toString()));
        // The shown text must equal the verse stored in AppData.
        assertEquals(verse.getText().toString(), AppData.currentVerse);
        // The stack animation's transformers: 0.8 at the front, 0.1 less per place back.
        assertEquals(0.8f, second.getScaleX(), 0.001f);
        // The old front card goes to the last of five places, so 0.8 − 4 × 0.1 = 0.4.
        assertEquals(0.4f, front.getScaleX(), 0.001f);
    }

    @Test
    public void shareSendsTheShownVerseWithTheAppNameAndLink() {
        RandomVerseActivity activity = start();
        String shown = ((TextView) activity.findViewById(R.id.random_verse_tv)).getText().toString();

        // Selecting the share item must be handled, so the call returns true.
        assertTrue(activity.onOptionsItemSelected(activity.shareMenuItem));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send text is the verse, then the app-name text, then the link, joined with nothing
        // added between them.
        assertEquals(shown + activity.getString(R.string.app_name_share)
                + activity.getString(R.string.app_link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void categoriesTabListsTheTwelveCategoriesAndBackOrUpReturns() {
        RandomVerseActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.container);
        // On page 0, back must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.share_verse_tab_title), activity.getTitle());
        // On the categories page, the action bar must show the up arrow and the share item must be
        // hidden.
        assertTrue((activity.getSupportActionBar().getDisplayOptions()
                & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(activity.shareMenuItem.isVisible());
        RecyclerView list = activity.findViewById(R.id.category_list);
        assertEquals(CATEGORIES.length, list.getAdapter().getItemCount());
        for (int i = 0; i < CATEGORIES.length; i++) {
            // Rows are created and bound straight through the adapter, so every position is
            // checked whether or not it is laid out on screen.
            CategoryViewHolder row = (CategoryViewHolder) list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            // The title resource for friendship is looked up under the name "frindship", while its
            // drawable keeps "friendship".
            String name = CATEGORIES[i].equals("friendship") ? "frindship" : CATEGORIES[i];
            assertEquals(activity.getString(activity.getResources().getIdentifier(
                    name + "_verses_category_title", "string", activity.getPackageName())),
                    row.rowText.getText().toString());
            // Each row's image must come from the drawable named after its category.
            assertEquals(activity.getResources().getIdentifier(CATEGORIES[i], "drawable",
                    activity.getPackageName()),
                    shadowOf(row.image.getDrawable()).getCreatedFromResId());
        }

        // From page 1, back must go to page 0 and restore its title and share item.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.random_verse_tab_title), activity.getTitle());
        assertTrue(activity.shareMenuItem.isVisible());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Up must also return to page 0, and it must be handled without finishing the activity.
        assertTrue(activity.onSupportNavigateUp());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingACategoryListsItsTenVersesAndUpLeaves() {
        RandomVerseActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.container);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.category_list);
        // findViewHolderForAdapterPosition needs laid-out rows, which is why the looper was idled
        // after paging.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryVerseListActivity.class.getName(), intent.getComponent().getClassName());
        CategoryVerseListActivity category = Robolectric
                .buildActivity(CategoryVerseListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(category.getString(R.string.encouraging_verses_category_title),
                category.getTitle());
        RecyclerView verses = category.findViewById(R.id.verse_recyclerview);
        // The verse adapter is expected to be wrapped in AnimationAdapter; the rows are still
        // counted and bound through that wrapper.
        assertTrue(verses.getAdapter() instanceof AnimationAdapter);
        List<String> expected = verses(category, "encouraging");
        assertEquals(expected.size(), verses.getAdapter().getItemCount());
        for (int i = 0; i < expected.size(); i++) {
            // Each bound row must show the verse at the same position in the encouraging list, in
            // order.
            RecyclerView.ViewHolder row = verses.getAdapter().createViewHolder(verses, 0);
            verses.getAdapter().bindViewHolder(row, i);
            assertEquals(expected.get(i), ((VerseViewHolder) row).verseText.getText().toString());
        }

        // Up on the verse list must be handled and must finish the activity.
        assertTrue(category.onSupportNavigateUp());
        assertTrue(category.isFinishing());
    }

    @Test
    public void everyListAndPositionCanBeDrawn() {
        RandomVerseActivity activity = start();
        Set<Integer> lists = new HashSet<>();
        Set<Integer> positions = new HashSet<>();
        // 3000 draws make it very unlikely, when draws are spread evenly, that any of the 12 lists
        // or 10 positions is never chosen.
        for (int i = 0; i < 3000; i++) {
            activity.getRandomVerse();
            lists.add(AppData.selectedCategoryId);
            positions.add(AppData.selectedVerseId);
        }
        // Only the number of distinct values is checked, not which ids they are.
        assertEquals(12, lists.size());
        assertEquals(10, positions.size());
    }

    @Test
    public void listsHoldTheTenVersesAfterTheScreenIsCreatedAgain() {
        // Creating the screen twice must not add the verses a second time. A list of 20 would fail
        // the comparison with the ten resource verses.
        start();
        RandomVerseActivity again = start();
        // Listed in CATEGORIES order so that index i pairs each list with its category.
        List<List<String>> lists = Arrays.asList(AppData.peaceVerses, AppData.faithVerses,
                AppData.healingVerses, AppData.encouragingVerses, AppData.hopeVerses,
                AppData.friendshipVerses, AppData.forgivenessVerses, AppData.strengthVerses,
                AppData.loveVerses, AppData.inspirationalVerses, AppData.adventVerses,
                AppData.blessingsVerses);
        for (int i = 0; i < CATEGORIES.length; i++) {
            assertEquals(verses(again, CATEGORIES[i]), lists.get(i));
        }
    }
}
