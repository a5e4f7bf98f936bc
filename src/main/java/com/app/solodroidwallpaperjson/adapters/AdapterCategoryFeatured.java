/*
 * Shows category labels as chips and tracks the selection in the static Constant.CURRENT_POSITION.
 * A chip is checked when its position equals that value. A tap reports the label and position to
 * the listener, then moves the value to the tapped chip and rebinds every row.
 */
package com.app.solodroidwallpaperjson.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.solodroidwallpaperjson.R;
import com.app.solodroidwallpaperjson.utils.Constant;
import com.google.android.material.chip.Chip;

import java.util.List;

public class AdapterCategoryFeatured extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<String> items;
    /**
     * Must be set before the first tap, since the click lambda calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, String obj, int position);
    }

    public AdapterCategoryFeatured(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be a Chip, because onBindViewHolder casts itemView to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_featured, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Chip chip = (Chip) holder.itemView;
        final String obj = items.get(position);
        chip.setText(obj);
        chip.setChecked(position == Constant.CURRENT_POSITION);
        // The listener sees the previous position first.
        chip.setOnClickListener(view -> {
            onItemClickListener.onItemClick(view, obj, position);
            Constant.CURRENT_POSITION = position;
            // Rebinding all rows unchecks the previous chip and checks the new one.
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
