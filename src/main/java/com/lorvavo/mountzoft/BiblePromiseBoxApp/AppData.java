/*
 * Holds app-wide mutable state as static fields that every screen reads and writes directly: the
 * category rows for the share tab, one verse list per category, the selected category and verse
 * indexes, share strings, the verse on display and the language code. Nothing here is
 * synchronized, and every list starts empty.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import java.util.ArrayList;

public class AppData {

    /**
     * ShareFragment clears and refills this list each time it builds its view.
     */
    public static ArrayList<CategoryItem> categories = new ArrayList<>();
    public static ArrayList<String> peaceVerses = new ArrayList<>();
    public static ArrayList<String> faithVerses = new ArrayList<>();
    public static ArrayList<String> healingVerses = new ArrayList<>();
    public static ArrayList<String> encouragingVerses = new ArrayList<>();
    public static ArrayList<String> hopeVerses= new ArrayList<>();
    public static ArrayList<String> friendshipVerses= new ArrayList<>();
    public static ArrayList<String> forgivenessVerses= new ArrayList<>();
    public static ArrayList<String> strengthVerses= new ArrayList<>();
    public static ArrayList<String> loveVerses= new ArrayList<>();
    public static ArrayList<String> inspirationalVerses = new ArrayList<>();
    public static ArrayList<String> adventVerses = new ArrayList<>();
    public static ArrayList<String> blessingsVerses = new ArrayList<>();
    /**
     * VerseAdapter uses this to pick a verse list: 0 is peaceVerses and 11 is blessingsVerses, in
     * the order the lists are declared above.
     */
    public static int categoryIndex;
    public static int selectedVerseId;
    public static int selectedCategoryId;

    public static String shareLink;
    public static String shareText;
    public static String currentVerse;
    public static String language;
}
