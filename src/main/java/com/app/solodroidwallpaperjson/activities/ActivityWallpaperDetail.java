/*
 * Shows one wallpaper: the Wallpaper carried in the EXTRA_OBJC serializable Intent extra supplies
 * the name text and the image URL that Glide loads, with a placeholder shown until the image
 * arrives.
 */
package com.app.solodroidwallpaperjson.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.solodroidwallpaperjson.R;
import com.app.solodroidwallpaperjson.models.Wallpaper;
import com.bumptech.glide.Glide;

public class ActivityWallpaperDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_detail);
        // If the extra is absent this is null, and the next line throws.
        Wallpaper wallpaper = (Wallpaper) getIntent().getSerializableExtra("EXTRA_OBJC");
        ((TextView) findViewById(R.id.wallpaper_name)).setText(wallpaper.wallpaper_name);
        Glide.with(this).load(wallpaper.wallpaper_image).placeholder(R.drawable.bg_placeholder).into((ImageView) findViewById(R.id.wallpaper_image));
    }

}
