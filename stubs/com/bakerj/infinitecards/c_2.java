package com.bakerj.infinitecards;

import android.view.View;

/**
 * Stand-in for the card-stack library's card: a card view and its z-index b. A card with a
 * larger b is drawn further back.
 */
public class c_2 {

    public float b;
    final View view;

    c_2(View view) {
        this.view = view;
    }
}
