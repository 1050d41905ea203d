package com.bakerj.infinitecards.f;

import android.view.View;

/**
 * Stand-in for the card-stack library's sliding transformer: the plain move, with the card
 * swinging out to the side and back on its way.
 */
public class a_2 extends e_2 {

    @Override
    public void a(View view, float progress, int cardWidth, int cardHeight, int fromPosition,
                  int toPosition) {
        super.a(view, progress, cardWidth, cardHeight, fromPosition, toPosition);
        view.setTranslationX(-cardWidth * 0.75f * (float) Math.sin(Math.PI * progress));
    }
}
