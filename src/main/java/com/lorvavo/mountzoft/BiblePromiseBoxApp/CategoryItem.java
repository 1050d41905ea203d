/*
 * Pairs a drawable resource id with the display title of one category row.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

public class CategoryItem {
    public int imageRes;
    public String title;

    CategoryItem(int imageRes, String title) {
        this.imageRes = imageRes;
        this.title = title;
    }
}
