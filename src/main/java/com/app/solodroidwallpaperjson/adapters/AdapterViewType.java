/*
 * Single-choice list of view-type labels whose checked row is the static
 * Constant.selectedWallpaperPosition. Tapping a row only moves that index and rebinds every row.
 * Storing or applying the choice is left to code that reads the field.
 */
package com.app.solodroidwallpaperjson.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.solodroidwallpaperjson.utils.Constant;

import java.util.List;

public class AdapterViewType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<String> items;

    public AdapterViewType(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform single-choice row is a CheckedTextView, which onBindViewHolder casts
        // itemView to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(items.get(position));
        // The field starts at 0, so without another assignment the first row shows checked.
        row.setChecked(position == Constant.selectedWallpaperPosition);
        row.setOnClickListener(view -> {
            Constant.selectedWallpaperPosition = position;
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListData(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
