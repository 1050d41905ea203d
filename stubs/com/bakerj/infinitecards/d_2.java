package com.bakerj.infinitecards;

/**
 * Stand-in for the card-stack library's z-index transformer: it sets the card's b while the card
 * moves. a gets the plain progress (0 to 1), b the interpolated one.
 */
public interface d_2 {

    void a(c_2 card, float progress, int cardWidth, int cardHeight, int fromPosition,
           int toPosition);

    void b(c_2 card, float progress, int cardWidth, int cardHeight, int fromPosition,
           int toPosition);
}
