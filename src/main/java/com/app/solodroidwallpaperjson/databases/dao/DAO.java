/*
 * Room access to the favorite table; getFavorite returns null when no row has the id.
 */
package com.app.solodroidwallpaperjson.databases.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.app.solodroidwallpaperjson.models.Wallpaper;

@Dao
public interface DAO {

    /**
     * Room's default conflict strategy aborts, so adding an already stored id throws.
     */
    @Insert
    void addFavorite(Wallpaper wallpaper);

    @Delete
    void deleteFavorite(Wallpaper wallpaper);

    @Query("SELECT * FROM favorite WHERE wallpaper_id = :id")
    Wallpaper getFavorite(String id);

}
