/*
 * Builds the settings screen, where each row either flips a stored preference, opens a system or
 * web screen, or clears local data. onCreateView reads the stored preferences and the first Apps
 * record, then initView wires every row, so onAttach must already have set activity. The cache row
 * shows the summed size of the internal and external cache directories, measured by getDirSize and
 * formatted by readableFileSize. clearCache deletes both directories and resets that label.
 */
package com.app.solodroidwallpaperjson.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.app.solodroidwallpaperjson.R;
import com.app.solodroidwallpaperjson.activities.MainActivity;
import com.app.solodroidwallpaperjson.adapters.AdapterSearch;
import com.app.solodroidwallpaperjson.databases.prefs.SharedPref;
import com.app.solodroidwallpaperjson.models.Apps;
import com.app.solodroidwallpaperjson.utils.Tools;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FragmentSettings extends Fragment {

    private static final String TAG = "Settings";
    View rootView;

    /**
     * Set in onAttach by casting the context; every handler below uses it as Context and as the
     * snackbar anchor, so the fragment expects an Activity host.
     */
    Activity activity;
    SharedPref sharedPref;
    /**
     * First entry of the stored apps list; stays null when that list is null or empty, and then
     * the privacy policy row does nothing.
     */
    Apps apps;
    List<Apps> appsList;

    RelativeLayout btnSwitchTheme;
    MaterialSwitch switchTheme;
    TextView txt_cache_size;

    public FragmentSettings() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        sharedPref = new SharedPref(activity);
        appsList = sharedPref.getAppsList();
        if (appsList != null && appsList.size() > 0) {
            apps = appsList.get(0);
        }
        initView();
        return rootView;
    }

    private void initView() {

        switchTheme = rootView.findViewById(R.id.switch_theme);
        switchTheme.setChecked(sharedPref.getIsDarkTheme());
        // The flag is saved first, then MainActivity is restarted after 250 ms so the new theme
        // applies on a fresh activity; NEW_TASK with CLEAR_TASK drops the existing back stack so
        // no screen keeps the old theme.
        switchTheme.setOnCheckedChangeListener((compoundButton, isDarkTheme) -> {
            sharedPref.setIsDarkTheme(isDarkTheme);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }, 250);
        });
        btnSwitchTheme = rootView.findViewById(R.id.btn_switch_theme);
        // Flips the switch as well as the preference; because setChecked changes the switch's
        // state, the switch's own listener above also fires and schedules the restart.
        btnSwitchTheme.setOnClickListener(view -> {
            if (switchTheme.isChecked()) {
                sharedPref.setIsDarkTheme(false);
                switchTheme.setChecked(false);
            } else {
                sharedPref.setIsDarkTheme(true);
                switchTheme.setChecked(true);
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }, 250);
        });

        rootView.findViewById(R.id.btn_notification).setOnClickListener(v -> {
            Intent intent = new Intent();
            // From API 26 the documented app-notification action and package extra are used; older
            // releases get the same action string with app_package and app_uid extras instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.app.solodroidwallpaperjson");
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", "com.app.solodroidwallpaperjson");
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            startActivity(intent);
        });

        txt_cache_size = rootView.findViewById(R.id.txt_cache_size);
        initializeCache();

        rootView.findViewById(R.id.btn_clear_cache).setOnClickListener(view -> clearCache());

        rootView.findViewById(R.id.btn_clear_search_history).setOnClickListener(v -> {
            // A fresh AdapterSearch is built only to count the saved queries and clear them; the
            // success snackbar is delayed 200 ms, while the empty-history message shows at once.
            AdapterSearch adapterSearch = new AdapterSearch(activity);
            if (adapterSearch.getItemCount() > 0) {
                adapterSearch.clearSearchHistory();
                new Handler().postDelayed(() -> Snackbar.make(activity.findViewById(android.R.id.content), getString(R.string.msg_search_history_cleared), Snackbar.LENGTH_SHORT).show(), 200);
            } else {
                Snackbar.make(activity.findViewById(android.R.id.content), getString(R.string.msg_search_history_empty), Snackbar.LENGTH_SHORT).show();
            }
        });

        rootView.findViewById(R.id.btn_privacy_policy).setOnClickListener(view -> { if (apps != null) Tools.openWebPage(activity, getString(R.string.title_settings_privacy), apps.privacy_policy_url); });

        rootView.findViewById(R.id.btn_rate).setOnClickListener(view -> {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.solodroidwallpaperjson"));
            startActivity(rateIntent);
        });

        rootView.findViewById(R.id.btn_share).setOnClickListener(view -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_share) + "\nhttps://play.google.com/store/apps/details?id=com.app.solodroidwallpaperjson");
            shareIntent.setType("text/plain");
            startActivity(shareIntent);
        });

        rootView.findViewById(R.id.btn_about).setOnClickListener(view -> showAboutDialog());

    }

    private void showAboutDialog() {
        final AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(R.layout.dialog_about)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, (dialogInterface, id) -> dialogInterface.dismiss())
                .show();

        // The dialog's views exist only after show(), so the version text is looked up here rather
        // than set through the builder.
        TextView app_version = dialog.findViewById(R.id.txt_app_version);
        app_version.setText(getString(R.string.msg_about_version) + " 3 (3.0.0)");
    }

    private void clearCache() {
        // deleteQuietly removes each cache directory with its contents, ignoring failures and a
        // null external directory, so the label is set straight to zero without measuring again.
        FileUtils.deleteQuietly(activity.getCacheDir());
        FileUtils.deleteQuietly(activity.getExternalCacheDir());
        txt_cache_size.setText(getString(R.string.sub_settings_clear_cache_start) + " 0 Bytes " + getString(R.string.sub_settings_clear_cache_end));
        Snackbar.make(activity.findViewById(android.R.id.content), getString(R.string.msg_cache_cleared), Snackbar.LENGTH_SHORT).show();
    }

    private void initializeCache() {
        // Both cache directories are summed before formatting, e.g. 1,048,576 bytes internal plus
        // 524,288 external gives 1,572,864, shown as 1.5 MB.
        String size = readableFileSize(getDirSize(activity.getCacheDir()) + getDirSize(activity.getExternalCacheDir()));
        txt_cache_size.setText(getString(R.string.sub_settings_clear_cache_start) + " " + size + " " + getString(R.string.sub_settings_clear_cache_end));
    }

    /**
     * Walks dir recursively, adding the length of each regular file and descending into each
     * subdirectory; a null or unreadable directory counts as 0, so a missing external cache adds
     * nothing.
     */
    public long getDirSize(File dir) {
        long size = 0;
        // external cache dir may be unavailable, and listFiles() returns null for missing dirs
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirSize(file);
            } else if (file != null && file.isFile()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Picks the unit from the whole number of 1024 powers in size: 1536 gives a log ratio of about
     * 1.06, so one group and 1536 / 1024 = 1.5, returning 1.5 KB; 1000 stays at zero groups and
     * prints 1,000 Bytes. Zero and negative sizes return early because the logarithm is undefined
     * for them.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 Bytes";
        String[] units = new String[]{"Bytes", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

}
