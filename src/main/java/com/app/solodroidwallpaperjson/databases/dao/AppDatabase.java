/*
 * Room database for the favorite table of Wallpaper rows, served from one lazily created static
 * instance.
 */
package com.app.solodroidwallpaperjson.databases.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.app.solodroidwallpaperjson.models.Wallpaper;

@Database(entities = {Wallpaper.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract DAO get();

    public static AppDatabase getDb(Context context) {
        if (instance == null) {
            // The application context keeps the static instance from holding an activity, and
            // allowMainThreadQueries permits the adapter's lookups during binding.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "wallpaper.db").allowMainThreadQueries().build();
        }
        return instance;
    }

}
