package com.bakerj.infinitecards;

import android.view.View;

/**
 * Stand-in for the card-stack library's card: a card view and its z-index. A card with a larger
 * zIndex is drawn further back.
 */
public class CardItem {

    public float zIndex;
    final View view;

    CardItem(View view) {
        this.view = view;
    }
}
