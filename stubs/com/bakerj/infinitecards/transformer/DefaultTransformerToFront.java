package com.bakerj.infinitecards.transformer;

import android.view.View;

import com.bakerj.infinitecards.AnimationTransformer;

/**
 * Stand-in for the card-stack library's plain transformer: it scales and lifts a card straight
 * from one stack position to another, 0.1 smaller and 2% of the width higher per position back.
 */
public class DefaultTransformerToFront implements AnimationTransformer {

    @Override
    public void transformAnimation(View view, float progress, int cardWidth,
            int cardHeight, int fromPosition, int toPosition) {
        float scale = 0.8f - 0.1f * (fromPosition + progress * (toPosition - fromPosition));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void transformInterpolatedAnimation(View view, float progress, int cardWidth,
            int cardHeight, int fromPosition, int toPosition) {
        float position = fromPosition + progress * (toPosition - fromPosition);
        view.setTranslationY(-cardHeight * 0.05f * position - cardWidth * 0.02f * position);
    }
}
