/*
 * Shows a randomly drawn verse above a stack of five picture cards and swaps in a new verse when a
 * card animation ends. onCreateView applies the saved language before inflating so the tab's
 * strings resolve in that locale. onActivityCreated then fills the verse text, attaches the card
 * adapter and animation listener, and wires the randomize button. Each button press installs the
 * chosen set of card transformers and moves the second card to the front. AppData.currentVerse is
 * reassigned every time the text view gets a new verse, so it holds the verse last shown.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bakerj.infinitecards.AnimationTransformer;
import com.bakerj.infinitecards.CardItem;
import com.bakerj.infinitecards.InfiniteCardView;
import com.bakerj.infinitecards.ZIndexTransformer;
import com.bakerj.infinitecards.transformer.DefaultCommonTransformer;
import com.bakerj.infinitecards.transformer.DefaultTransformerToFront;
import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.Locale;

public class RandomVerseFragment extends Fragment {
    private InfiniteCardView cardView;
    private BaseAdapter cardAdapter;
    SharedPreferences prefs;
    /**
     * Five background drawables, one per card, in the order the adapter serves them.
     */
    private int[] cardImages = {
            R.drawable.pic1,
            R.drawable.pic3,
            R.drawable.pic2,
            R.drawable.pic4,
            R.drawable.pic5};
    private boolean isFrontStyle = true;

    /**
     * Supplies one card per drawable id and uses the id as the card view's background. Each item's
     * id is simply its position.
     */
    private static class CardImageAdapter extends BaseAdapter {
        private int[] images = new int[0];

        CardImageAdapter(int[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Integer getItem(int position) {
            return images[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_card, parent, false);
            }
            // This runs for recycled views too, so a reused card never keeps its previous image.
            convertView.setBackgroundResource(images[position]);
            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the saved language, falling back to "en", and applies it before inflation so the
        // layout's text uses that language.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        AppData.language=prefs.getString("LANGUAGE_PREFERENCE","en");
        setAppLocale(AppData.language);
        return inflater.inflate(R.layout.random_tab_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextView textView = (TextView) getView().findViewById(R.id.random_verse_tv);
        // The verse comes from a RandomVerseActivity instance created only to call getRandomVerse;
        // that activity is not started here.
        AppData.currentVerse = new RandomVerseActivity().getRandomVerse();
        textView.setText(AppData.currentVerse);
        textView.setMovementMethod(new ScrollingMovementMethod());

        cardView = (InfiniteCardView) getView().findViewById(R.id.view);
        cardAdapter = new CardImageAdapter(cardImages);

        cardView.setAdapter(cardAdapter);

        // Hides the verse while the cards move and shows a new one afterwards
        cardView.setCardAnimationListener(new InfiniteCardView.CardAnimationListener() {
            // Looked up once when the listener is created, so every callback updates the same
            // TextView that was filled above.
            TextView textView = (TextView) getView().findViewById(R.id.random_verse_tv);
            @Override
            public void onAnimationEnd() {
                AppData.currentVerse = new RandomVerseActivity().getRandomVerse();
                textView.setText(AppData.currentVerse);
                textView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationStart() {
                textView.setVisibility(View.INVISIBLE);

            }
        });

        setupRandomizeButton();
    }

    private void setupRandomizeButton() {
        View toggleButton = getView().findViewById(R.id.randomize_btn);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses between the two transformer setups on each press, before the card move
                // below uses them.
                if (isFrontStyle) {
                    applyStackAnimation();
                } else {
                    applySlideAnimation();
                }
                // Index 1 is the card just behind the front one. Bringing it forward runs the
                // animation configured just above.
                cardView.bringCardToFront(1);

            }
        });
    }

    /**
     * Stack style: a card sent back shrinks and flips over its horizontal axis, the interpolator
     * overshoots strongly, and the card view is left clickable.
     */
    private void applyStackAnimation() {
        cardView.setClickable(true);
        cardView.setAnimType(1);
        cardView.setAnimInterpolator(new OvershootInterpolator(-18f));
        cardView.setTransformerToFront(new DefaultTransformerToFront());
        cardView.setTransformerToBack(new AnimationTransformer() {

            @Override
            public void transformAnimation(View view, float progress, int cardWidth, int cardHeight,
                          int fromPosition, int toPosition) {
                // Each step back in the stack is 0.1 smaller. For example, a card going from
                // position 0 to 4 shrinks from 0.8 at progress 0 to 0.8 - 0.1 * 4 = 0.4 at
                // progress 1.
                final float scale = 0.8f - fromPosition * 0.1f + progress * 0.1f
                        * (fromPosition - toPosition);
                view.setScaleX(scale);
                view.setScaleY(scale);
                // Rotation rises to 90 degrees at progress 0.5 and falls back to 0. The card turns
                // edge-on at the midpoint and ends flat.
                if (progress < 0.5) {
                    view.setRotationX(180 * progress);
                } else {
                    view.setRotationX(180 * (1 - progress));
                }
            }

            @Override
            public void transformInterpolatedAnimation(View view, float progress, int cardWidth,
                          int cardHeight, int fromPosition, int toPosition) {
                final float scale = 0.8f - fromPosition * 0.1f + progress * 0.1f
                        * (fromPosition - toPosition);
                // Lifts the card by half the height lost to scaling plus 2% of the width per stack
                // position. Example for 0 to 4 at progress 1 with a 1000 x 600 card: the scale is
                // 0.4, so the offset is -600 * 0.4 * 0.5 - 1000 * 0.08 = -200 px.
                view.setTranslationY(-cardHeight * (0.8f - scale) * 0.5f
                        - cardWidth * (fromPosition * 0.02f - progress * 0.02f
                        * (fromPosition - toPosition)));
            }
        });
        cardView.setZIndexTransformerToBack(new ZIndexTransformer() {
            @Override
            public void transformAnimation(CardItem card, float progress, int cardWidth, int cardHeight,
                          int fromPosition, int toPosition) {
            }

            @Override
            public void transformInterpolatedAnimation(CardItem card, float progress, int cardWidth, int cardHeight,
                          int fromPosition, int toPosition) {
                // The z value switches from the old position to the new one at 40% progress. Going
                // from 0 to 4 gives 1.00 before the switch and 1.04 after, so values stay just
                // above 1 and are ordered by position.
                card.zIndex = 1 + (0.01f * (progress < 0.4f ? fromPosition : toPosition));
            }
        });
    }

    /**
     * Slide style: same scale and vertical offset as the stack style, but the card swings out
     * sideways instead of flipping, with a milder overshoot, and the card view is made
     * unclickable.
     */
    private void applySlideAnimation() {
        cardView.setClickable(false);
        cardView.setAnimType(2);
        cardView.setAnimInterpolator(new OvershootInterpolator(-8f));
        cardView.setTransformerToFront(new DefaultCommonTransformer());
        cardView.setTransformerToBack(new AnimationTransformer() {

            @Override
            public void transformAnimation(View view, float progress, int cardWidth, int cardHeight,
                          int fromPosition, int toPosition) {
                final float scale = 0.8f - fromPosition * 0.1f + progress * 0.1f
                        * (fromPosition - toPosition);
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (progress < 0.5) {
                    // At the midpoint the card has moved right by 0.75 card widths and turned
                    // -22.5 degrees about Y. Both return to 0 by progress 1.
                    view.setTranslationX(cardWidth * progress * 1.5f);
                    view.setRotationY(-45 * progress);
                } else {
                    view.setTranslationX(cardWidth * 1.5f * (1 - progress));
                    view.setRotationY(-45 * (1 - progress));
                }
            }

            @Override
            public void transformInterpolatedAnimation(View view, float progress, int cardWidth,
                          int cardHeight, int fromPosition, int toPosition) {
                final float scale = 0.8f - fromPosition * 0.1f + progress * 0.1f
                        * (fromPosition - toPosition);
                view.setTranslationY(-cardHeight * (0.8f - scale) * 0.5f
                        - cardWidth * (fromPosition * 0.02f - progress * 0.02f
                        * (fromPosition - toPosition)));
            }
        });
        cardView.setZIndexTransformerToBack(new ZIndexTransformer() {
            @Override
            public void transformAnimation(CardItem card, float progress, int cardWidth, int cardHeight,
                          int fromPosition, int toPosition) {
            }

            @Override
            public void transformInterpolatedAnimation(CardItem card, float progress, int cardWidth, int cardHeight,
                          int fromPosition, int toPosition) {
                // The z value switches at the halfway point rather than at 40%, which is where the
                // sideways swing is widest.
                card.zIndex = 1 + (0.01f * (progress < 0.5f ? fromPosition : toPosition));
            }
        });
    }

    /**
     * Changes the locale of the shared Resources configuration in place, so later getString calls
     * and inflations resolve in that language. It must run before the layout is inflated for the
     * layout's text to follow the setting.
     */
    public void setAppLocale(String language){
        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(new Locale(language));
        res.updateConfiguration(configuration, displayMetrics);
    }
}
