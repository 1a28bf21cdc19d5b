/*
 * Builds the store screen. `onCreateView` creates the store model, image loaders and views. It
 * also creates two adapters whose data sources rebuild their sections from `pageData` on every
 * `get`. As a side effect, those data sources reset the `stickerPacks` and `apps` fields.
 * `openAppDetails` later searches `apps` to fill the details intent. A fresh `StoreHomeLoader`
 * runs from resume to pause. `prepareContent` attaches the adapters to the grids once, and
 * `showEmptyState` swaps the content for the empty view.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.model.StickerPack;
import com.vallevik.store.StoreItem;
import com.vallevik.store.StoreItemType;
import com.vallevik.store.StoreModel;
import com.vallevik.store.model.App;
import com.vallevik.store.model.AppCollection;
import com.vallevik.store.model.Banner;
import com.vallevik.store.model.HomePageData;
import com.vallevik.ui.GridSection;
import com.vallevik.ui.activities.AppDetailsActivity;
import com.vallevik.util.HttpLoader;
import com.vallevik.util.ImageSize;
import com.vallevik.util.image.FadeTransition;
import com.vallevik.util.image.ImageCache;

import java.util.ArrayList;
import java.util.List;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

/**
 * The store: banners, the sticker packs and the app collections of the store's home page, which
 * StoreHomeLoader fills once the store model has loaded. With a "collection_id" argument only that
 * collection's apps are shown.
 */
public class StoreHomeFragment extends Fragment {
    /**
     * Both grids use this count, set on each adapter and its `GridView` so the two agree.
     */
    private static final int COLUMNS = 4;

    Context context;
    StoreModel storeModel;
    HomePageData pageData;
    ArrayList<Banner> banners;
    long autoScrollInterval;
    List<StickerPack> stickerPacks;
    List<App> apps;
    ImageCache imageCache;
    HttpLoader httpLoader;
    /** Loads the banner images. */
    HttpLoader bannerListener;
    View loadingView;
    View contentView;
    View emptyView;
    AutoScrollViewPager bannerPager;
    GridView stickerPacksView;
    GridView appGridView;
    StickerSectionAdapter stickerAdapter;
    StoreHomeGridAdapter appGridAdapter;
    private StoreHomeLoader loader;
    private String collectionId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Without arguments or without "collection_id", `collectionId` stays null and the whole
        // home page is shown.
        collectionId = getArguments() == null ? null : getArguments().getString("collection_id");
        storeModel = new StoreModel(Alaska.getBbmdsModel());
        imageCache = ImageCache.create(new FadeTransition(), context);
        httpLoader = new HttpLoader(context, getActivity(), true, 604800, ImageSize.MEDIUM);
        // The same `HttpLoader` instance serves as the banner loader, so banners use the settings
        // given to `httpLoader`.
        bannerListener = httpLoader;
        View view = inflater.inflate(R.layout.fragment_store_home, container, false);
        loadingView = view.findViewById(R.id.store_home_loading);
        contentView = view.findViewById(R.id.store_home_content);
        emptyView = view.findViewById(R.id.store_home_empty);
        bannerPager = (AutoScrollViewPager) view.findViewById(R.id.store_home_banners);
        stickerPacksView = (GridView) view.findViewById(R.id.store_home_sticker_packs);
        appGridView = (GridView) view.findViewById(R.id.store_home_app_grid);
        stickerAdapter = new StickerSectionAdapter(this, context, new DataSource<List<GridSection<StoreItem, StoreItemType>>>() {
            @Override
            public List<GridSection<StoreItem, StoreItemType>> get() {
                List<GridSection<StoreItem, StoreItemType>> sections = new ArrayList<GridSection<StoreItem, StoreItemType>>();
                // Re-read on every `get`; it stays null until `pageData` is set.
                stickerPacks = pageData == null ? null : pageData.stickerPacks;
                // A missing or empty list adds no section, so the adapter gets an empty section
                // list rather than an empty section.
                if (stickerPacks != null && !stickerPacks.isEmpty()) {
                    GridSection<StoreItem, StoreItemType> section = new GridSection<StoreItem, StoreItemType>(StoreItemType.STICKER_PACK);
                    for (StickerPack stickerPack : stickerPacks) {
                        section.items.add(new StoreItem(StoreItemType.STICKER_PACK, stickerPack));
                    }
                    sections.add(section);
                }
                return sections;
            }
        });
        appGridAdapter = new StoreHomeGridAdapter(this, context, new DataSource<List<GridSection<App, AppCollection>>>() {
            @Override
            public List<GridSection<App, AppCollection>> get() {
                List<GridSection<App, AppCollection>> sections = new ArrayList<GridSection<App, AppCollection>>();
                // Rebuilt on every `get` with only the apps of the collections shown;
                // `openAppDetails` searches this list.
                apps = new ArrayList<App>();
                if (pageData != null) {
                    for (AppCollection collection : pageData.appCollections) {
                        // With a null `collectionId` every collection is kept. With `collectionId`
                        // "c2" and collections "c1", "c2", only "c2" becomes a section.
                        if (collectionId == null || collectionId.equals(collection.id)) {
                            sections.add(new GridSection<App, AppCollection>(collection.apps, collection));
                            apps.addAll(collection.apps);
                        }
                    }
                }
                return sections;
            }
        });
        // A single collection shows neither banners nor sticker packs.
        if (collectionId != null) {
            bannerPager.setVisibility(View.GONE);
            // Nulled so that `onPause` skips stopping auto scroll for a pager that is hidden.
            bannerPager = null;
            stickerPacksView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new loader is made on each resume, so the `dispose` in `onPause` always ends the one
        // activated here.
        loader = new StoreHomeLoader(this);
        loader.activate();
    }

    @Override
    public void onPause() {
        loader.dispose();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Closed with the view; the next `onCreateView` creates a new cache.
        imageCache.close();
        super.onDestroyView();
    }

    /**
     * Opens the details of the app with the given id, with the name, type, package and url that
     * the store front gives it.
     */
    static void openAppDetails(StoreHomeFragment fragment, String appId, boolean updateAfterPurchase) {
        Intent intent = new Intent(fragment.context, AppDetailsActivity.class);
        intent.putExtra("app_id", appId);
        // The loop does not stop at the first match, so if several apps share the id, the last
        // one's extras are sent. With no match, only "app_id" and the update flag go out.
        for (App app : fragment.apps) {
            if (appId.equals(app.id)) {
                intent.putExtra("app_name", app.name).putExtra("app_type", app.type)
                        .putExtra("app_package", app.appPackage).putExtra("app_url", app.url);
            }
        }
        intent.putExtra("appUpdateAfterPurchase", updateAfterPurchase);
        fragment.startActivity(intent);
    }

    static void showEmptyState(StoreHomeFragment fragment) {
        // Nothing shown here makes the content visible again.
        fragment.contentView.setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives the grids their adapters, once.
     */
    static void prepareContent(StoreHomeFragment fragment) {
        // The app grid's adapter stands for both grids because both are set together; later calls
        // change nothing.
        if (fragment.appGridView.getAdapter() == null) {
            // Column count and headers are set on each adapter before it is attached to its grid.
            fragment.stickerAdapter.setColumnCount(COLUMNS);
            fragment.stickerAdapter.enableHeaders();
            fragment.stickerPacksView.setNumColumns(COLUMNS);
            fragment.stickerPacksView.setAdapter(fragment.stickerAdapter);
            fragment.appGridAdapter.setColumnCount(COLUMNS);
            fragment.appGridAdapter.enableHeaders();
            fragment.appGridView.setNumColumns(COLUMNS);
            fragment.appGridView.setAdapter(fragment.appGridAdapter);
        }
    }
}
