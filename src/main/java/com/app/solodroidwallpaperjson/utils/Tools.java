/*
 * Static helpers that open a URL and toggle a wallpaper's favorite state, keeping the cell icon
 * and a Snackbar message in step with the database.
 */
package com.app.solodroidwallpaperjson.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.solodroidwallpaperjson.R;
import com.app.solodroidwallpaperjson.databases.dao.DAO;
import com.app.solodroidwallpaperjson.models.Wallpaper;
import com.google.android.material.snackbar.Snackbar;

public class Tools {

    Activity activity;

    public Tools(Activity activity) {
        this.activity = activity;
    }

    public static void openWebPage(Activity activity, String title, String url) {
        // ACTION_VIEW with the parsed Uri lets the system pick the handling app; if there is none,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void onItemFavoriteClicked(Activity activity, RecyclerView.ViewHolder holder, View parentView, DAO db, Wallpaper wallpaper) {
        // True when the id is not stored yet, so the flag names the state after this click: an
        // unstored id is added and a stored one is deleted.
        boolean isFavorite = db.getFavorite(wallpaper.wallpaper_id) == null;
        if (isFavorite) {
            db.addFavorite(wallpaper);
        } else {
            db.deleteFavorite(wallpaper);
        }
        setFavoriteIcon(holder, isFavorite);
        Snackbar.make(parentView, activity.getString(isFavorite ? R.string.msg_favorite_added : R.string.msg_favorite_removed), Snackbar.LENGTH_SHORT).show();
    }

    public static void setFavoriteIcon(RecyclerView.ViewHolder holder, boolean isFavorite) {
        ((ImageButton) holder.itemView.findViewById(R.id.btn_favorite)).setImageResource(isFavorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_outline);
    }

}
