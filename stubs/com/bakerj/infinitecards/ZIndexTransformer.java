package com.bakerj.infinitecards;

/**
 * Stand-in for the card-stack library's z-index transformer: it sets the card's zIndex while the
 * card moves. transformAnimation gets the plain progress (0 to 1),
 * transformInterpolatedAnimation the interpolated one.
 */
public interface ZIndexTransformer {

    void transformAnimation(CardItem card, float progress, int cardWidth,
            int cardHeight, int fromPosition, int toPosition);

    void transformInterpolatedAnimation(CardItem card, float progress, int cardWidth,
            int cardHeight, int fromPosition, int toPosition);
}
