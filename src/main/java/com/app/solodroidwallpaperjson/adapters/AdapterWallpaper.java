/*
 * Binds Wallpaper objects to grid cells. Each cell shows the name, a Glide-loaded image with a
 * placeholder, and a favorite icon chosen by looking the id up in the Room favorite table during
 * binding. Cell taps and favorite-button taps go to two separate listeners. The favorite listener
 * also receives the holder, so Tools.onItemFavoriteClicked can redraw that cell's icon.
 * setListData replaces the list reference, while resetListData empties the current list in place.
 */
package com.app.solodroidwallpaperjson.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.solodroidwallpaperjson.R;
import com.app.solodroidwallpaperjson.databases.dao.AppDatabase;
import com.app.solodroidwallpaperjson.models.Wallpaper;
import com.app.solodroidwallpaperjson.utils.Tools;
import com.bumptech.glide.Glide;

import java.util.List;

public class AdapterWallpaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Wallpaper> items;
    private OnItemClickListener onItemClickListener;
    private OnItemFavoriteClickListener onItemFavoriteClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Wallpaper obj, int position);
    }

    public interface OnItemFavoriteClickListener {
        void onItemFavoriteClick(RecyclerView.ViewHolder holder, View view, Wallpaper obj, int position);
    }

    public AdapterWallpaper(Context context, List<Wallpaper> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFavoriteClickListener(OnItemFavoriteClickListener onItemFavoriteClickListener) {
        this.onItemFavoriteClickListener = onItemFavoriteClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Wallpaper obj = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.wallpaper_name)).setText(obj.wallpaper_name);
        Glide.with(context).load(obj.wallpaper_image).placeholder(R.drawable.bg_placeholder).into((ImageView) holder.itemView.findViewById(R.id.wallpaper_image));
        // Queries the database on the main thread at every bind, which AppDatabase permits; a null
        // row means the outline icon.
        Tools.setFavoriteIcon(holder, AppDatabase.getDb(context).get().getFavorite(obj.wallpaper_id) != null);
        // Both listeners must be set before any tap, since the lambdas call them without a null
        // check.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(view, obj, position));
        holder.itemView.findViewById(R.id.btn_favorite).setOnClickListener(view -> onItemFavoriteClickListener.onItemFavoriteClick(holder, view, obj, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListData(List<Wallpaper> items, int size) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void resetListData() {
        // The list is the last one handed to the constructor or setListData, not a copy, so the
        // caller's list empties too.
        items.clear();
        notifyDataSetChanged();
    }

}
