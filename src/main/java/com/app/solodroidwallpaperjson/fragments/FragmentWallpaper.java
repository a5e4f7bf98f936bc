/*
 * Shows the stored wallpaper posts in a staggered grid, filtered by a featured category label.
 * onCreateView opens the database, reads preferences and wires the views, then inflates a shimmer
 * placeholder that matches the chosen column count. Labels come from the first Apps record;
 * choosing one saves it as the selected label and calls requestAction, which either filters at
 * once or shows the shimmer for a second before displayData filters the stored posts by category
 * name. The grid's column count is the stored column position plus two, and
 * changeWallpaperViewType lets the user change it through a dialog.
 */
package com.app.solodroidwallpaperjson.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.solodroidwallpaperjson.R;
import com.app.solodroidwallpaperjson.activities.ActivityWallpaperDetail;
import com.app.solodroidwallpaperjson.activities.MainActivity;
import com.app.solodroidwallpaperjson.adapters.AdapterCategoryFeatured;
import com.app.solodroidwallpaperjson.adapters.AdapterViewType;
import com.app.solodroidwallpaperjson.adapters.AdapterWallpaper;
import com.app.solodroidwallpaperjson.databases.dao.AppDatabase;
import com.app.solodroidwallpaperjson.databases.dao.DAO;
import com.app.solodroidwallpaperjson.databases.prefs.SharedPref;
import com.app.solodroidwallpaperjson.models.Apps;
import com.app.solodroidwallpaperjson.models.Wallpaper;
import com.app.solodroidwallpaperjson.utils.Constant;
import com.app.solodroidwallpaperjson.utils.Tools;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class FragmentWallpaper extends Fragment {

    public static final String TAG = "FragmentPost";
    View rootView;
    /**
     * Set to the fragment whose view was created most recently and returned by GetInstance; null
     * until onCreateView has run.
     */
    private static FragmentWallpaper instance = null;

    DAO db;
    Activity activity;
    SharedPref sharedPref;
    Apps apps;
    Tools tools;

    List<Wallpaper> filteredList;
    AdapterWallpaper adapterWallpaper;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    private RecyclerView recyclerViewLabel;

    ShimmerFrameLayout lytShimmer;

    /**
     * True until the first delayed load finishes, so only that load shows the shimmer; later
     * reloads from onResume or a view-type change filter at once.
     */
    boolean showRefresh = true;
    /**
     * Becomes true after any label click, and only then does onResume reload the list.
     */
    boolean isResume = false;

    public FragmentWallpaper() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        instance = this;
        db = AppDatabase.getDb(activity).get();
        sharedPref = new SharedPref(activity);
        tools = new Tools(activity);
        initView();
        initShimmerView();
        return rootView;
    }

    private void initView() {
        List<Apps> appsList = sharedPref.getAppsList();
        if (appsList != null && appsList.size() > 0) {
            apps = appsList.get(0);
        }

        recyclerViewLabel = rootView.findViewById(R.id.recycler_view_label);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Column position 0 gives two columns and 1 gives three.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager((sharedPref.getChannelColumnPosition() + 2), StaggeredGridLayoutManager.VERTICAL));
        adapterWallpaper = new AdapterWallpaper(activity, new ArrayList<>());
        recyclerView.setAdapter(adapterWallpaper);

        lytShimmer = rootView.findViewById(R.id.shimmer_view_container);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh clears the grid and reloads behind the shimmer; the refresh spinner is
        // stopped separately after one second.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            adapterWallpaper.resetListData();
            requestAction(true);
            new Handler().postDelayed(() -> swipeRefreshLayout.setRefreshing(false), 1000);
        });

        initFeaturedLabels();

    }

    public void initFeaturedLabels() {
        // With no featured labels the bar is hidden and the saved label is cleared; when the first
        // load is deferred it reads that empty label, which every category name contains.
        if (apps == null || apps.featured_categories.equals("")) {

            recyclerViewLabel.setVisibility(View.GONE);
            adapterWallpaper.resetListData();
            requestAction(showRefresh);
            sharedPref.setSelectedLabel("");

        } else {
            // Spaces after commas are dropped before splitting, so "All, Nature,Cars" becomes All,
            // Nature and Cars.
            List<String> allLabel = new ArrayList<>(Arrays.asList(apps.featured_categories.replace(", ", ",").split(",")));
            final AdapterCategoryFeatured adapterCategoryFeatured = new AdapterCategoryFeatured(activity, new ArrayList<>());
            adapterCategoryFeatured.setListData(allLabel);
            recyclerViewLabel.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            recyclerViewLabel.setAdapter(adapterCategoryFeatured);

            // Clicking the first label's view after 10 ms, once the bar has laid it out, runs the
            // listener below so the initial list loads for position 0; requireNonNull throws if
            // that holder is not bound yet.
            recyclerViewLabel.postDelayed(() -> Objects.requireNonNull(recyclerViewLabel.findViewHolderForAdapterPosition(0)).itemView.performClick(), 10);

            adapterCategoryFeatured.setOnItemClickListener((view, obj, position) -> {
                // Position 0 stands for no filter and stores an empty label, while any other
                // position stores its text. requestAction runs before the label is saved, and the
                // new label is still used because the loading path reads it only after its
                // one-second delay.
                if (position != Constant.CURRENT_POSITION) {
                    if (position == 0) {
                        adapterWallpaper.resetListData();
                        requestAction(true);
                        sharedPref.setSelectedLabel("");
                    } else {
                        adapterWallpaper.resetListData();
                        requestAction(true);
                        sharedPref.setSelectedLabel(obj);
                    }
                }
                isResume = true;

            });
            // No adapter position equals -1, so the first click, including the automatic one, is
            // not skipped as a repeat of the current label.
            Constant.CURRENT_POSITION = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isResume) {
            requestAction(showRefresh);
        }
    }

    /**
     * Keeps posts whose category_name contains query, ignoring case, so the label nature matches
     * Nature Scenes, and an empty query keeps every post. A null or empty source list leaves both
     * the grid and the no-item view unchanged.
     */
    private void displayData(List<Wallpaper> wallpapers, String query) {
        filteredList = new ArrayList<>();
        if (wallpapers != null && wallpapers.size() > 0) {
            for (Wallpaper post : wallpapers) {
                if (post.category_name.toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(post);
                }
            }
            if (filteredList.size() > 0) {
                adapterWallpaper.setListData(filteredList, filteredList.size());
                // Opening a post also records its id and asks the host to show an interstitial and
                // drop its banner, which requires the host to be MainActivity.
                adapterWallpaper.setOnItemClickListener((view, obj, pos) -> {
                    Intent detailsIntent = new Intent(activity, ActivityWallpaperDetail.class);
                    detailsIntent.putExtra("EXTRA_OBJC", obj);
                    startActivity(detailsIntent);
                    sharedPref.savePostId(obj.wallpaper_id);

                    ((MainActivity) activity).showInterstitialAd();
                    ((MainActivity) activity).destroyBannerAd();
                });

                adapterWallpaper.setOnItemFavoriteClickListener((holder, view, obj, position) -> {
                    Tools.onItemFavoriteClicked(activity, holder, activity.findViewById(R.id.parent_view), db, obj);
                });

                showNoItemView(false);
            } else {
                showNoItemView(true);
            }
        }
    }

    /**
     * With showLoader, the shimmer covers the grid for one second before the stored posts are
     * read, and showRefresh is cleared so later calls skip the delay; otherwise the posts are
     * filtered immediately.
     */
    private void requestAction(final boolean showLoader) {
        showNoItemView(false);
        if (showLoader) {
            swipeProgress(true);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                displayData(sharedPref.getPostList(), sharedPref.getSelectedLabel());
                swipeProgress(false);
                showRefresh = false;
                recyclerView.setVisibility(View.VISIBLE);
            }, 1000);

        } else {
            displayData(sharedPref.getPostList(), sharedPref.getSelectedLabel());
        }
    }

    /**
     * Hiding happens immediately, while showing is posted to the refresh layout's message queue
     * and so runs after work already queued there.
     */
    private void swipeProgress(final boolean show) {
        if (!show) {
            lytShimmer.setVisibility(View.GONE);
            lytShimmer.stopShimmer();
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        swipeRefreshLayout.post(() -> {
            lytShimmer.setVisibility(View.VISIBLE);
            lytShimmer.startShimmer();
            recyclerView.setVisibility(View.GONE);
        });
    }

    private void showNoItemView(boolean show) {
        View lyt_no_item = rootView.findViewById(R.id.lyt_no_item);
        TextView no_item_message = rootView.findViewById(R.id.no_item_message);
        no_item_message.setText(getString(R.string.msg_no_posts));
        if (show) {
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    private void initShimmerView() {
        ViewStub stubGrid = rootView.findViewById(R.id.shimmer_view_post);
        // Position 1 uses the three-column placeholder and any other value the two-column one, in
        // step with the grid's position-plus-two column count.
        if (sharedPref.getChannelColumnPosition() == 0) {
            stubGrid.setLayoutResource(R.layout.shimmer_wallpaper_grid2);
        } else if (sharedPref.getChannelColumnPosition() == 1) {
            stubGrid.setLayoutResource(R.layout.shimmer_wallpaper_grid3);
        } else {
            stubGrid.setLayoutResource(R.layout.shimmer_wallpaper_grid2);
        }
        // A ViewStub replaces itself when inflated and cannot be inflated again, so this runs once
        // per created view.
        stubGrid.inflate();
    }

    public void changeWallpaperViewType() {
        final AlertDialog dialog = new MaterialAlertDialogBuilder(activity)
                .setView(R.layout.dialog_view_type)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, (dialogInterface, id) -> {
                    // Constant.selectedWallpaperPosition holds the entry picked in the dialog;
                    // only when it differs from the saved position is the new value stored, the
                    // grid rebuilt with position plus two columns, the list reloaded and the
                    // host's view-type button updated.
                    if (sharedPref.getChannelColumnPosition() != Constant.selectedWallpaperPosition) {
                        sharedPref.setChannelColumnPosition(Constant.selectedWallpaperPosition);
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager((sharedPref.getChannelColumnPosition() + 2), StaggeredGridLayoutManager.VERTICAL));
                        requestAction(showRefresh);
                        ((MainActivity) activity).updateButtonWallpaperViewType();
                    }
                    dialogInterface.dismiss();
                })
                .setNegativeButton(R.string.dialog_cancel, (dialogInterface, id) -> dialogInterface.dismiss())
                .show();

        TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(getString(R.string.title_settings_wallpaper_view_type));

        // Index 0 is the two-column entry and index 1 the three-column one, matching the stored
        // column position used to preselect and compare.
        String[] wallpaper_view_types = {
                getString(R.string.wallpaper_view_type_grid2),
                getString(R.string.wallpaper_view_type_grid3)
        };

        RecyclerView recyclerViewType = dialog.findViewById(R.id.recycler_view_type);
        recyclerViewType.setLayoutManager(new LinearLayoutManager(activity));

        final AdapterViewType adapterViewType = new AdapterViewType(activity, new ArrayList<>());
        List<String> wallpaperViewsList = Arrays.asList(wallpaper_view_types);
        adapterViewType.setListData(wallpaperViewsList);
        recyclerViewType.setAdapter(adapterViewType);

        // Clicking the saved entry once the list has been laid out marks it as the current choice
        // when the dialog opens.
        recyclerViewType.postDelayed(() -> Objects.requireNonNull(recyclerViewType.findViewHolderForAdapterPosition(sharedPref.getChannelColumnPosition())).itemView.performClick(), 0);
    }

    /**
     * Returns the static instance, which is null before any view is created and may refer to a
     * fragment whose view has since been destroyed.
     */
    public static FragmentWallpaper GetInstance() {
        return instance;
    }

}
