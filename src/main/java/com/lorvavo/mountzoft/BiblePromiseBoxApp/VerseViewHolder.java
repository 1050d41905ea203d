/*
 * Holds the view of one verse row for a RecyclerView adapter, looking up the verse TextView once
 * so binding a row only has to set its text.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

/**
 * One verse row of CategoryVerseListActivity.
 */
public class VerseViewHolder extends RecyclerView.ViewHolder {

    TextView verseText;

    public VerseViewHolder(View itemView) {
        super(itemView);
        verseText = (TextView) itemView.findViewById(R.id.verse_text);
    }
}
