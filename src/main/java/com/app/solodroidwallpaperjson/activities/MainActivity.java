/*
 * Hosts the wallpaper screen. The stored dark-theme flag picks night mode as the base context
 * attaches. onCreate then copies the apps and wallpapers arrays from the data.json asset into
 * SharedPref as JSON text and, on first creation only, puts FragmentWallpaper into parent_view.
 * The options menu either asks FragmentWallpaper.GetInstance() to change the view type or stacks
 * FragmentSettings. The public helpers let other code retitle the view-type item and reach the ad
 * calls.
 */
package com.app.solodroidwallpaperjson.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.app.solodroidwallpaperjson.R;
import com.app.solodroidwallpaperjson.ads.AdNetwork;
import com.app.solodroidwallpaperjson.databases.prefs.SharedPref;
import com.app.solodroidwallpaperjson.fragments.FragmentSettings;
import com.app.solodroidwallpaperjson.fragments.FragmentWallpaper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;

public class MainActivity extends AppCompatActivity {

    SharedPref sharedPref;
    AdNetwork adNetwork;
    MenuItem btnWallpaperViewType;

    // Set before AppCompat sets up the configuration.
    @Override
    protected void attachBaseContext(Context newBase) {
        // Built from newBase because the activity's own context is not attached yet; onCreate and
        // the menu reuse this instance.
        sharedPref = new SharedPref(newBase);
        getDelegate().setLocalNightMode(sharedPref.getIsDarkTheme() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adNetwork = new AdNetwork();
        // Runs on every creation, including a theme restart, so the stored lists are rewritten
        // from the asset before the fragment is added.
        loadData();
        // A recreated activity gets its fragment back from the fragment manager, so adding one
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentWallpaper()).commit();
        }
    }

    private void loadData() {
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("data.json"))) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            sharedPref.saveAppsList(data.get("apps").toString());
            sharedPref.savePostList(data.get("wallpapers").toString());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so updateButtonWallpaperViewType can retitle it; that method needs the menu to
        // exist first.
        btnWallpaperViewType = menu.findItem(R.id.action_view_type);
        updateButtonWallpaperViewType();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_view_type) {
            FragmentWallpaper.GetInstance().changeWallpaperViewType();
        } else if (item.getItemId() == R.id.action_settings) {
            getSupportFragmentManager().beginTransaction().replace(R.id.parent_view, new FragmentSettings()).addToBackStack(null).commit();
        }
        return super.onOptionsItemSelected(item);
    }

    public void updateButtonWallpaperViewType() {
        // Position 0 gives the grid2 title, and any other stored value gives grid3.
        btnWallpaperViewType.setTitle(sharedPref.getChannelColumnPosition() == 0 ? R.string.wallpaper_view_type_grid2 : R.string.wallpaper_view_type_grid3);
    }

    public void showInterstitialAd() {
        adNetwork.showInterstitialAd();
    }

    public void destroyBannerAd() {
        adNetwork.destroyBannerAd();
    }

}
