package com.bakerj.infinitecards;

import android.view.View;

/**
 * Stand-in for the card-stack library's card transformer: it places a card moving from one stack
 * position to another. transformAnimation gets the plain progress (0 to 1),
 * transformInterpolatedAnimation the interpolated one.
 */
public interface AnimationTransformer {

    void transformAnimation(View view, float progress, int cardWidth,
            int cardHeight, int fromPosition, int toPosition);

    void transformInterpolatedAnimation(View view, float progress, int cardWidth,
            int cardHeight, int fromPosition, int toPosition);
}
