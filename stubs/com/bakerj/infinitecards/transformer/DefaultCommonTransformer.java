package com.bakerj.infinitecards.transformer;

import android.view.View;

/**
 * Stand-in for the card-stack library's sliding transformer: the plain move, with the card
 * swinging out to the side and back on its way.
 */
public class DefaultCommonTransformer extends DefaultTransformerToFront {

    @Override
    public void transformAnimation(View view, float progress, int cardWidth,
            int cardHeight, int fromPosition, int toPosition) {
        super.transformAnimation(view, progress, cardWidth, cardHeight, fromPosition, toPosition);
        view.setTranslationX(-cardWidth * 0.75f * (float) Math.sin(Math.PI * progress));
    }
}
