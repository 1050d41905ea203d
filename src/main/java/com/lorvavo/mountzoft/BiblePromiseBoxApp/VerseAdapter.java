/*
 * Shows one category's verses in a RecyclerView, inflating each row from verse_recyclerview_row.
 * The row count comes from the list passed in, but each row's text is read from the AppData list
 * that AppData.categoryIndex selects. For every position to be valid, that list must be at least
 * as long as the one passed in.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.List;

public class VerseAdapter extends RecyclerView.Adapter<VerseViewHolder> {

    private LayoutInflater inflater;
    /**
     * Used only for the item count.
     */
    private List<String> verses;

    VerseAdapter(Context context, List<String> verses) {
        this.inflater = LayoutInflater.from(context);
        this.verses = verses;
    }

    @Override
    public int getItemCount() {

        return verses.size();
    }


    @Override
    public void onBindViewHolder(VerseViewHolder holder, int position) {

        // Values 0 to 11 map to peace, faith, healing, encouraging, hope, friendship, forgiveness,
        // strength, love, inspirational, advent and blessings. Any other value leaves the text
        // unchanged, so a recycled holder keeps its old verse.
        switch (AppData.categoryIndex){
            case 0:
                holder.verseText.setText(AppData.peaceVerses.get(position));
                break;
            case 1:
                holder.verseText.setText(AppData.faithVerses.get(position));
                break;
            case 2:
                holder.verseText.setText(AppData.healingVerses.get(position));
                break;
            case 3:
                holder.verseText.setText(AppData.encouragingVerses.get(position));
                break;
            case 4:
                holder.verseText.setText(AppData.hopeVerses.get(position));
                break;
            case 5:
                holder.verseText.setText(AppData.friendshipVerses.get(position));
                break;
            case 6:
                holder.verseText.setText(AppData.forgivenessVerses.get(position));
                break;
            case 7:
                holder.verseText.setText(AppData.strengthVerses.get(position));
                break;
            case 8:
                holder.verseText.setText(AppData.loveVerses.get(position));
                break;
            case 9:
                holder.verseText.setText(AppData.inspirationalVerses.get(position));
                break;
            case 10:
                holder.verseText.setText(AppData.adventVerses.get(position));
                break;
            case 11:
                holder.verseText.setText(AppData.blessingsVerses.get(position));
                break;
        }

    }

    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = inflater.inflate(R.layout.verse_recyclerview_row, parent, false);
        VerseViewHolder holder = new VerseViewHolder(view);
        return holder;
    }

}
