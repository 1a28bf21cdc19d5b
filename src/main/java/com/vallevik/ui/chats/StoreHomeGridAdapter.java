/*
 * Binds the store home's app collections into a sectioned grid. Each header shows the collection
 * name with a view-all label and opens that collection on tap. Each item shows one app, and its
 * taps go through AppTapListener. Views are created with the fragment's context, image cache and
 * HTTP loader, and both tap listeners reach the fragment through this adapter to navigate.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.store.model.App;
import com.vallevik.store.model.AppCollection;
import com.vallevik.ui.AppItemView;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.ui.StoreGridHeaderView;
import com.vallevik.util.HandlerDispatcher;

/**
 * Sectioned grid of app collections. Header values are AppCollection objects and item values are
 * App objects.
 */
final class StoreHomeGridAdapter extends SectionedGridAdapter {
    /**
     * Host fragment. Both tap listeners read its context, arguments and activity through this
     * field.
     */
    final StoreHomeFragment fragment;
    
    public StoreHomeGridAdapter(StoreHomeFragment fragment, Context context, DataSource dataSource) {
        super(context, dataSource, HandlerDispatcher.getInstance());
        this.fragment = fragment;
    }
    
    @Override // com.vallevik.ui.SectionedGridAdapter
    protected final void bindHeader(View view, Object object) {
        AppCollection storeCategory = (AppCollection)object;
        ((StoreGridHeaderView)view).setLeftLabel(storeCategory.name);
        ((StoreGridHeaderView)view).setRightLabel(this.fragment.getString(R.string.home_page_view_all_string));
        // The object parameter is reused to hold the new detector. Creating one per bind ties taps
        // to the collection now shown.
        object = new GestureDetector(this.fragment.getActivity(), new CollectionHeaderTapListener(this, storeCategory));
        ((StoreGridHeaderView)view).setGestureDetector(((GestureDetector)object));
    }
    
    @Override // com.vallevik.ui.SectionedGridAdapter
    protected final void bindItem(View view, Object object) {
        AppItemView appItemView = (AppItemView)view;
        App app = (App)object;
        // Each bind attaches a new AppTapListener for this app, replacing the one left on a reused
        // view.
        appItemView.setGestureDetector(new GestureDetector(this.fragment.getActivity(), new AppTapListener(this, app)));
        appItemView.setApp(app);
    }
    
    @Override // com.vallevik.ui.SectionedGridAdapter
    protected final View createHeaderView() {
        return new StoreGridHeaderView(this.fragment.context);
    }
    
    @Override // com.vallevik.ui.SectionedGridAdapter
    protected final View createItemView(ViewGroup viewGroup, int position) {
        // Item views are always AppItemView, which bindItem relies on when it casts.
        AppItemView appItemView = new AppItemView(this.fragment.context);
        appItemView.setImageCache(this.fragment.imageCache);
        appItemView.setHttpLoader(this.fragment.httpLoader);
        return appItemView;
    }
    
    @Override // com.vallevik.ui.SectionedGridAdapter
    protected final Object getItemKey(Object object) {
        // Apps are keyed by id alone, so two entries with the same id share a key.
        return ((App)object).id;
    }
}
