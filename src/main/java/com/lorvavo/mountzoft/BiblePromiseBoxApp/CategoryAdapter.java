/*
 * Binds a list of CategoryItem objects to a RecyclerView. It inflates one recyclerview_row per row
 * and copies each item's title and image into a CategoryViewHolder, which handles taps itself.
 */
package com.lorvavo.mountzoft.BiblePromiseBoxApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavo.mountzoft.randombibleversegeneratorapp.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    private LayoutInflater inflater;
    /**
     * Only the reference is stored. Changes to the caller's list (ShareFragment passes
     * AppData.categories) are seen here, but they appear on screen only once the adapter is
     * rebound or rebuilt.
     */
    private List<CategoryItem> categories;

    CategoryAdapter(Context context, List<CategoryItem> categories) {
        this.inflater = LayoutInflater.from(context);
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryItem item = categories.get(position);
        holder.rowText.setText(item.title);
        holder.image.setImageResource(item.imageRes);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyclerview_row, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        return holder;
    }
}
