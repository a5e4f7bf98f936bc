/*
 * Keeps app state in the setting preferences file. The apps and wallpaper arrays are stored as raw
 * JSON text and parsed back into typed lists with Gson and a TypeToken. The file also holds the
 * selected label, last post id, column position and dark-theme flag. Writes use apply, so reads
 * see the value at once while the disk write happens in the background.
 */
package com.app.solodroidwallpaperjson.databases.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.solodroidwallpaperjson.models.Apps;
import com.app.solodroidwallpaperjson.models.Wallpaper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SharedPref {

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    public SharedPref(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void saveAppsList(String json) {
        sharedPreferences.edit().putString("apps_list", json).apply();
    }

    public List<Apps> getAppsList() {
        // Before any save, the stored string is null and Gson returns null rather than an empty
        // list; getPostList behaves the same way.
        return gson.fromJson(sharedPreferences.getString("apps_list", null), new TypeToken<List<Apps>>() {}.getType());
    }

    public void savePostList(String json) {
        sharedPreferences.edit().putString("post_list", json).apply();
    }

    public List<Wallpaper> getPostList() {
        return gson.fromJson(sharedPreferences.getString("post_list", null), new TypeToken<List<Wallpaper>>() {}.getType());
    }

    public void savePostId(String postId) {
        sharedPreferences.edit().putString("post_id", postId).apply();
    }

    public String getSelectedLabel() {
        return sharedPreferences.getString("selected_label", "");
    }

    public void setSelectedLabel(String label) {
        sharedPreferences.edit().putString("selected_label", label).apply();
    }

    public Integer getChannelColumnPosition() {
        // Defaults to 0, which MainActivity shows as the grid2 title.
        return sharedPreferences.getInt("column_position", 0);
    }

    public void setChannelColumnPosition(int position) {
        sharedPreferences.edit().putInt("column_position", position).apply();
    }

    public boolean getIsDarkTheme() {
        return sharedPreferences.getBoolean("dark_theme", false);
    }

    public void setIsDarkTheme(boolean isDarkTheme) {
        sharedPreferences.edit().putBoolean("dark_theme", isDarkTheme).apply();
    }

}
