/*
 * Robolectric tests that drive the real MainActivity with its fragments, menu and dialogs on the
 * app's assets. They cover the category chips and label filter, detail launch, favorites, column
 * choice, theme restart and settings rows. Posted work runs only when a helper idles the main
 * looper for a set time, so steps idle before asserting. Tests that rebuild or restart an activity
 * reassign the controller and activity fields, and the helpers act on the current activity.
 */
package com.app.solodroidwallpaperjson;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.*;
import androidx.swiperefreshlayout.widget.*;

import com.app.solodroidwallpaperjson.activities.*;
import com.app.solodroidwallpaperjson.adapters.*;
import com.app.solodroidwallpaperjson.databases.dao.*;
import com.app.solodroidwallpaperjson.databases.prefs.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.*;
import java.time.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final List<String> ALL = List.of("Green Hills", "Night City", "Galaxy");
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.app.solodroidwallpaperjson";

    /**
     * JUnit makes a new instance per test, so each test gets its own controller. get() returns the
     * activity before onCreate, so tests can run lifecycle steps one by one and edit preferences
     * in between.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private Activity activity = controller.get();

    /** Also the start command: prints the visible views and writes target/screenshot.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheChipsAndEveryWallpaperAfterTheShimmer() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.app.solodroidwallpaperjson");
        // Starts whatever activity the package's launch intent names, so the test follows the
        // manifest instead of naming MainActivity.
        activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ImageView image = ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.wallpaper_image);
        // Polls the third cell's top-left pixel for at most 100 rounds, each a 50 ms sleep plus
        // 100 ms of looper time; if the color never appears, the assert below fails.
        for (int i = 0; i < 100 && pixel(image) != 0xFF6A1B9A; i++) {
            Thread.sleep(50); // Glide decodes the images on its own threads
            idle(100);
        }
        // The decor view is printed as an indented tree of visible views and drawn at its laid-out
        // size into the PNG.
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(0xFF6A1B9A, pixel(image));
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
        // The chip labels are collected depth-first, so they come back in child order.
        assertEquals(List.of("All", "Nature", "City"), texts(activity.findViewById(R.id.recycler_view_label), new ArrayList<>()));
        assertEquals(ALL, wallpapers());
    }

    @Test
    public void chipShowsItsCategoryAndTheFirstChipShowsAll() {
        start();
        // The third chip filters to one wallpaper, and the first chip restores the full list.
        click(R.id.recycler_view_label, 2);
        assertEquals(List.of("Night City"), wallpapers());
        click(R.id.recycler_view_label, 0);
        assertEquals(ALL, wallpapers());
    }

    @Test
    public void refreshFiltersByTheStoredLabelIgnoringCaseOrSaysNoPosts() throws Exception {
        start();
        // The label is written straight to SharedPref, bypassing the chips; the capitalised value
        // must still match a category.
        new SharedPref(activity).setSelectedLabel("NATURE");
        refresh();
        assertEquals(List.of("Green Hills"), wallpapers());
        // A label no wallpaper carries must leave the list empty and show the no-item layout with
        // its message.
        new SharedPref(activity).setSelectedLabel("Ocean");
        refresh();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_no_item).getVisibility());
        assertEquals("No wallpapers found", text(R.id.no_item_message));
    }

    @Test
    public void emptyFeaturedCategoriesHideTheChipsAndShowAll() {
        // Only onCreate has run, so loadData has already stored the asset lists, and the writes
        // below replace them before the remaining lifecycle steps.
        controller.create();
        new SharedPref(activity).saveAppsList("[{\"featured_categories\": \"\"}]");
        // A City label is stored too, yet with the featured categories cleared the chips hide and
        // the full list appears.
        new SharedPref(activity).setSelectedLabel("City");
        controller.start().resume().visible();
        idle(1100);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_label).getVisibility());
        assertEquals(ALL, wallpapers());
    }

    @Test
    public void noStoredAppStartsAndThePrivacyRowOpensNothing() {
        controller.create();
        // An empty apps array must not stop the start, and tapping the privacy row must launch no
        // activity.
        new SharedPref(activity).saveAppsList("[]");
        controller.start().resume().visible();
        openSettings();
        assertNull(click(R.id.btn_privacy_policy));
    }

    @Test
    public void tapOpensTheDetailScreenSavesTheIdAndReachesTheAds() {
        start();
        // Tapping the second cell must start the detail screen, store id 2 as post_id and produce
        // two AdNetwork log lines.
        click(R.id.recyclerView, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWallpaperDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", activity.getSharedPreferences("setting", 0).getString("post_id", null));
        assertEquals(2, ShadowLog.getLogsForTag("AdNetwork").size());
        // The captured intent builds the detail activity, so the Wallpaper extra is read back the
        // way the screen receives it.
        activity = Robolectric.buildActivity(ActivityWallpaperDetail.class, intent).setup().get();
        assertEquals("Night City", text(R.id.wallpaper_name));
    }

    @Test
    public void favoriteButtonAddsThenRemovesTheWallpaper() {
        start();
        DAO db = AppDatabase.getDb(activity).get();
        ImageButton button = ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.btn_favorite);
        // The first click stores wallpaper 1 with a filled icon; the second click deletes it and
        // restores the outline.
        button.performClick();
        assertNotNull(db.getFavorite("1"));
        assertEquals(R.drawable.ic_favorite, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("Added to favorites", snackbar());
        button.performClick();
        assertNull(db.getFavorite("1"));
        assertEquals(R.drawable.ic_favorite_outline, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("Removed from favorites", snackbar());
    }

    @Test
    public void viewTypeDialogStoresThreeColumnsAndANewStartKeepsThem() {
        start();
        RecyclerView rows = openViewType();
        assertTrue(((Checkable) rows.getChildAt(0)).isChecked());
        rows.getChildAt(1).performClick();
        // android.R.id.button1 is the dialog's positive button; button2, used below, is the
        // negative one.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(100);
        // Confirming row 1 gives a three-span grid and the 3 columns menu title.
        assertEquals(3, spanCount());
        assertEquals("3 columns", text(R.id.action_view_type));
        // Row 0 is picked but the dialog is closed with the negative button, so the stored
        // position must stay 1.
        openViewType().getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        idle(100);
        assertEquals(1, (int) new SharedPref(activity).getChannelColumnPosition());

        // A fresh MainActivity must read position 1 back, giving three children in the shimmer's
        // first child and three spans in the grid.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.shimmer_view_container)).getChildAt(0)).getChildCount());
        assertEquals(3, spanCount());
    }

    @Test
    public void themeSwitchAndItsRowRestartMainActivityInTheStoredTheme() {
        start();
        // Both the switch and its row toggle the theme, and each toggle is checked through the
        // restarted activity's night mode.
        openSettings().findViewById(R.id.switch_theme).performClick();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, restartedNightMode());
        openSettings().findViewById(R.id.btn_switch_theme).performClick();
        assertEquals(Configuration.UI_MODE_NIGHT_NO, restartedNightMode());
    }

    @Test
    public void rowsOpenNotificationSettingsPrivacyPolicyStorePageShareAndAbout() {
        start();
        openSettings();
        Intent intent = click(R.id.btn_notification);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.app.solodroidwallpaperjson", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("https://example.com/privacy", click(R.id.btn_privacy_policy).getDataString());
        assertEquals(STORE_PAGE, click(R.id.btn_rate).getDataString());
        // The share text joins a fixed line and the store page with a newline.
        assertEquals("Try this wallpaper app\n" + STORE_PAGE, click(R.id.btn_share).getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.btn_about);
        // About opens a dialog instead of an activity, so the version text is read from that
        // dialog.
        assertEquals("Version 3 (3.0.0)", texts(ShadowDialog.getLatestDialog().findViewById(R.id.txt_app_version), new ArrayList<>()).get(0));
    }

    @Test
    public void cacheRowClearsTheCacheAndHistoryRowTheSearchHistory() throws Exception {
        controller.setup();
        File folder = new File(activity.getCacheDir(), "images");
        folder.mkdirs();
        // 1024 bytes in the internal cache and 512 in the external one total 1536, shown as 1.5
        // KB, so both directories are counted.
        Files.write(new File(folder, "a").toPath(), new byte[1024]);
        Files.write(new File(activity.getExternalCacheDir(), "b").toPath(), new byte[512]);
        // With one stored query, the first clear reports cleared and the second, finding none,
        // reports empty.
        activity.getSharedPreferences("search_history", 0).edit().putString("history", "[\"forest\"]").commit();
        openSettings();
        assertEquals("Free up 1.5 KB of storage", text(R.id.txt_cache_size));
        click(R.id.btn_clear_cache);
        assertFalse(folder.exists());
        assertEquals("Free up 0 Bytes of storage", text(R.id.txt_cache_size));
        assertEquals("Cache cleared", snackbar());

        click(R.id.btn_clear_search_history);
        assertEquals(0, new AdapterSearch(activity).getItemCount());
        assertEquals("Search history cleared", snackbar());
        click(R.id.btn_clear_search_history);
        assertEquals("Search history is empty", snackbar());
    }

    private void start() {
        controller.setup();
        // Lets work posted up to 1100 ms ahead run, the same wait used after clicks and refreshes.
        idle(1100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return texts(activity.findViewById(id), new ArrayList<>()).get(0);
    }

    private String snackbar() {
        // Idles so the Snackbar is on screen before its Material text view is looked up.
        idle(1000);
        return text(com.google.android.material.R.id.snackbar_text);
    }

    /**
     * Appends each TextView's text to the given list, a view before its children, and returns that
     * list.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.VISIBLE) {
            // Only ids above 0xffffff are looked up by name; the no-id value and generated ids
            // fall below it and have no resource entry.
            String id = view.getId() > 0xffffff ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static int pixel(ImageView image) {
        // Top-left pixel as ARGB; the cast needs the drawable to be a BitmapDrawable.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private List<String> wallpapers() {
        return texts(activity.findViewById(R.id.recyclerView), new ArrayList<>());
    }

    /**
     * The holder lookup yields null for a row that isn't laid out, so only on-screen rows can be
     * clicked.
     */
    private void click(int listId, int position) {
        ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(1100);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    // Robolectric does not run the animation that ends a pull and calls this listener.
    private void refresh() throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        idle(1100);
    }

    private RecyclerView openViewType() {
        // The menu click goes through MainActivity.onOptionsItemSelected, and the option list is
        // then taken from the newest dialog.
        shadowOf(activity).clickMenuItem(R.id.action_view_type);
        idle(100);
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_type);
    }

    private int spanCount() {
        return ((StaggeredGridLayoutManager) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount();
    }

    private Activity openSettings() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Idling zero time runs tasks already due, such as the pending fragment commit.
        idle(0);
        return activity;
    }

    // A theme change restarts the task 250 ms later.
    private int restartedNightMode() {
        idle(250);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The old activity is torn down before the restart intent builds a new one, whose
        // attachBaseContext applies the stored theme.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

}
