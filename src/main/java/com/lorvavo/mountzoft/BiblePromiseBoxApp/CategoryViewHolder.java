/*
 * Holds the text and image views of one category row. When the row is tapped, it opens
 * CategoryVerseListActivity and passes the row's adapter position.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView rowText;
    ImageView image;
    Context context;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        rowText = (TextView) itemView.findViewById(R.id.rowData);
        image = (ImageView) itemView.findViewById(R.id.recycler_view_image);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, CategoryVerseListActivity.class);
        // The value under POSITION_ID is the row's index in the adapter's list. getAdapterPosition
        // returns RecyclerView.NO_POSITION (-1) while the adapter data is changing.
        intent.putExtra("POSITION_ID", getAdapterPosition());
        context.startActivity(intent);
    }
}
