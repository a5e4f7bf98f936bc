/*
 * Gson fills it from the wallpapers array, Room stores it in favorite, and Serializable lets
 * Intents carry it.
 */
package com.app.solodroidwallpaperjson.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "favorite")
public class Wallpaper implements Serializable {

    @PrimaryKey
    @NonNull
    public String wallpaper_id = "";
    public String wallpaper_name;
    public String wallpaper_image;
    public String category_name;

}
