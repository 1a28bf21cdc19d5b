/*
 * Turns the loaded store home JSON into page content once the store model reports it as loaded. It
 * parses banners, sticker packs and app collections into a fresh HomePageData and hides the
 * loading view. It then either shows the empty state or, when the fragment is added and visible,
 * fills the sticker grid, app grid and banner pager. Seen flags from the packs and apps the
 * fragment held before are carried over by id. attempt returns false until the data is loaded and
 * true once it has been processed.
 */
package com.vallevik.ui.chats;

import android.view.View;
import android.view.ViewGroup;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.store.model.App;
import com.vallevik.store.model.AppCollection;
import com.vallevik.store.model.Banner;
import com.vallevik.store.model.HomePageData;
import com.vallevik.model.StickerPack;
import com.vallevik.ui.adapter.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

final class StoreHomeLoader extends ActionListener {
    final StoreHomeFragment fragment;
    
    StoreHomeLoader(StoreHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override // com.vallevik.events.ActionListener
    protected final boolean attempt() {
        // Until the store data is loaded, nothing is touched.
        if(this.fragment.storeModel.getData().isLoaded()) {
            HomePageData homePageData = new HomePageData();
            JSONObject json = this.fragment.storeModel.getData().getJson();
            JSONArray jsonArray = json.optJSONArray("banners");
            homePageData.banners = new ArrayList<Banner>();
            // A missing banners array yields an empty list, and entries that are not JSON objects
            // are skipped. The two lists below follow the same rule.
            for(int index = 0; jsonArray != null && index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                if(jsonObject != null) {
                    homePageData.banners.add(new Banner().parse(jsonObject));
                }
            }

            jsonArray = json.optJSONArray("stickerPacks");
            homePageData.stickerPacks = new ArrayList<StickerPack>();
            for(int index = 0; jsonArray != null && index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.optJSONObject(index);
                if(jsonObject != null) {
                    homePageData.stickerPacks.add(new StickerPack().parse(jsonObject));
                }
            }

            JSONArray jsonArray1 = json.optJSONArray("collections");
            homePageData.appCollections = new ArrayList<AppCollection>();
            for(int index = 0; jsonArray1 != null && index < jsonArray1.length(); index++) {
                JSONObject jsonObject = jsonArray1.optJSONObject(index);
                if(jsonObject != null) {
                    homePageData.appCollections.add(new AppCollection().parse(jsonObject));
                }
            }

            ArrayList<Banner> arrayList = homePageData.banners;
            ArrayList<StickerPack> arrayList1 = homePageData.stickerPacks;
            ArrayList<AppCollection> arrayList2 = homePageData.appCollections;
            homePageData.banners = arrayList;
            homePageData.stickerPacks = arrayList1;
            homePageData.appCollections = arrayList2;
            // The loading view is hidden in every loaded case, including the empty state and a
            // fragment that is not showing.
            this.fragment.loadingView.setVisibility(View.GONE);
            // The empty state appears only when all three lists are empty; one non-empty list is
            // enough to show content.
            if(homePageData.stickerPacks.isEmpty() && homePageData.banners.isEmpty() && homePageData.appCollections.isEmpty()) {
                StoreHomeFragment.showEmptyState(this.fragment);
            }
            else if(this.fragment.isAdded() && !this.fragment.isHidden() && !this.fragment.isDetached()) {
                StoreHomeFragment.prepareContent(this.fragment);
                this.fragment.contentView.setVisibility(View.VISIBLE);
                this.fragment.emptyView.setVisibility(View.GONE);
                // Carry the seen state of the previously shown sticker packs over to the reloaded ones
                if(!homePageData.stickerPacks.isEmpty() && this.fragment.pageData != null && this.fragment.stickerPacks != null) {
                    HashSet<String> seenIds = new HashSet<String>();
                    for(StickerPack stickerPack : this.fragment.stickerPacks) {
                        if(stickerPack.isSeen()) {
                            seenIds.add(stickerPack.id);
                        }
                    }

                    // Packs seen before keep that state: if pack a was seen and the new list holds
                    // a and b, only a is marked.
                    if(!seenIds.isEmpty()) {
                        for(StickerPack stickerPack : homePageData.stickerPacks) {
                            if(seenIds.contains(stickerPack.id)) {
                                stickerPack.markAsSeen();
                            }
                        }
                    }
                }

                // Same for the apps of the reloaded collections
                if(!homePageData.appCollections.isEmpty() && this.fragment.pageData != null && this.fragment.apps != null) {
                    HashSet<String> seenIds = new HashSet<String>();
                    for(App app : this.fragment.apps) {
                        if(app.isSeen()) {
                            seenIds.add(app.id);
                        }
                    }

                    // Apps are matched by id across all collections, so an app seen once is marked
                    // in every collection that lists it.
                    if(!seenIds.isEmpty()) {
                        Iterator<AppCollection> iterator = homePageData.appCollections.iterator();
                        while(iterator.hasNext()) {
                            for(App app : iterator.next().apps) {
                                if(seenIds.contains(app.id)) {
                                    app.markAsSeen();
                                }
                            }
                        }
                    }
                }

                // pageData is set just before the sticker adapter loads. With no packs, the pack
                // view is hidden and pageData is left unchanged here.
                if(!homePageData.stickerPacks.isEmpty()) {
                    this.fragment.pageData = homePageData;
                    this.fragment.stickerAdapter.load();
                }
                else {
                    this.fragment.stickerPacksView.setVisibility(View.GONE);
                }

                if(!homePageData.appCollections.isEmpty()) {
                    this.fragment.pageData = homePageData;
                    this.fragment.appGridAdapter.load();
                    this.fragment.appGridView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = this.fragment.appGridView.getLayoutParams();
                    // Grid height grows with the number of collections; a 200px row dimension with
                    // 3 collections gives 600px.
                    layoutParams.height = this.fragment.getResources().getDimensionPixelSize(R.dimen.store_home_page_app_grid_height) * homePageData.appCollections.size();
                    this.fragment.appGridView.setLayoutParams(layoutParams);
                }
                else {
                    this.fragment.appGridView.setVisibility(View.GONE);
                }

                // A fragment without a banner pager skips banners entirely.
                if(this.fragment.bannerPager != null) {
                    if(!homePageData.banners.isEmpty()) {
                        this.fragment.pageData = homePageData;
                        this.fragment.banners = this.fragment.pageData.banners;
                        // The interval is the first banner's duration times 1000 plus the library
                        // default; a duration of 3 adds 3000 to
                        // AutoScrollViewPager.DEFAULT_INTERVAL.
                        this.fragment.autoScrollInterval = this.fragment.banners.get(0).duration * 1000 + AutoScrollViewPager.DEFAULT_INTERVAL;
                        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(this.fragment.context, this.fragment.banners, this.fragment.imageCache, this.fragment.bannerListener);
                        // Only more than one banner makes the adapter infinite and starts
                        // auto-scroll; a single banner gets neither.
                        if(this.fragment.banners.size() > 1) {
                            bannerPagerAdapter.infinite = true;
                            this.fragment.bannerPager.startAutoScroll();
                        }

                        this.fragment.bannerPager.setAdapter(bannerPagerAdapter);
                        this.fragment.bannerPager.setInterval(this.fragment.autoScrollInterval);
                        this.fragment.bannerPager.setStopScrollWhenTouch(true);
                    }
                    else {
                        this.fragment.bannerPager.setVisibility(View.GONE);
                    }
                }
            }

            // True is returned for any loaded data, whichever branch ran.
            return true;
        }

        return false;
    }
}
