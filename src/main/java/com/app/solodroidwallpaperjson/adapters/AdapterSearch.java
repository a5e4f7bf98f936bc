/*
 * Counts and clears the search queries stored in the search_history preferences file.
 */
package com.app.solodroidwallpaperjson.adapters;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

public class AdapterSearch {

    private final SharedPreferences sharedPreferences;

    public AdapterSearch(Context context) {
        sharedPreferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    // The stored queries, a JSON array.
    public int getItemCount() {
        // An absent key falls back to an empty array, so a cleared history counts 0.
        return new Gson().fromJson(sharedPreferences.getString("history", "[]"), List.class).size();
    }

    public void clearSearchHistory() {
        // Removing the key lets the count use that fallback.
        sharedPreferences.edit().remove("history").apply();
    }

}
