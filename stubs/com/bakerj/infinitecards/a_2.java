package com.bakerj.infinitecards;

import android.view.View;

/**
 * Stand-in for the card-stack library's card transformer: it places a card moving from one stack
 * position to another. a gets the plain progress (0 to 1), b the interpolated one.
 */
public interface a_2 {

    void a(View view, float progress, int cardWidth, int cardHeight, int fromPosition,
           int toPosition);

    void b(View view, float progress, int cardWidth, int cardHeight, int fromPosition,
           int toPosition);
}
