/*
 * Sectioned grid adapter for the store home's sticker pack section. Header keys are StoreItemType
 * values and items are StoreItem wrappers. Only STICKER_PACK entries get header labels, tap
 * handling and a key; other types are left unbound. Each bind installs a fresh gesture detector,
 * so a reused view's listener always refers to the entry now shown.
 */
package com.vallevik.ui.chats;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.vallevik.R;
import com.vallevik.events.DataSource;
import com.vallevik.store.StoreItem;
import com.vallevik.store.StoreItemType;
import com.vallevik.model.StickerPack;
import com.vallevik.ui.SectionedGridAdapter;
import com.vallevik.ui.StickerItemView;
import com.vallevik.ui.StoreGridHeaderView;
import com.vallevik.util.HandlerDispatcher;

final class StickerSectionAdapter extends SectionedGridAdapter {
    final StoreHomeFragment fragment;

    public StickerSectionAdapter(StoreHomeFragment fragment, Context context, DataSource dataSource) {
        super(context, dataSource, HandlerDispatcher.getInstance());
        this.fragment = fragment;
    }

    @Override
    protected final void bindHeader(View view, Object storeItemType) {
        switch(((StoreItemType)storeItemType)) {
            // The right label reads as view all, and a tap on the header opens the sticker store
            // home through StickerStoreTapListener.
            case STICKER_PACK: 
                ((StoreGridHeaderView)view).setLeftLabel(this.fragment.getString(R.string.sticker_store_collection_heading));
                ((StoreGridHeaderView)view).setRightLabel(this.fragment.getString(R.string.home_page_view_all_string));
                ((StoreGridHeaderView)view).setGestureDetector(new GestureDetector(this.fragment.getActivity(), new StickerStoreTapListener(this)));
                return;
            default: {
                return;
            }
        }
    }

    @Override
    protected final void bindItem(View view, Object object) {
        StoreItem storeItem = (StoreItem)object;
        switch(storeItem.type) {
            // The old detector on a reused view is replaced, so taps now open this pack.
            case STICKER_PACK: {
                ((StickerItemView)view).setGestureDetector(new GestureDetector(this.fragment.getActivity(), new StickerPackTapListener(this, ((StickerPack)storeItem.item))));
                ((StickerItemView)view).setStickerPack(((StickerPack)storeItem.item));
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    protected final View createHeaderView() {
        // Headers are plain StoreGridHeaderView instances; labels and taps are added only in
        // bindHeader.
        return new StoreGridHeaderView(this.fragment.context);
    }

    /**
     * Item views get the fragment's image cache and HTTP loader, and position does not affect what
     * is created.
     */
    @Override
    protected final View createItemView(ViewGroup viewGroup, int position) {
        StickerItemView stickerItemView = new StickerItemView(this.fragment.context);
        stickerItemView.setImageCache(this.fragment.imageCache);
        stickerItemView.setHttpLoader(this.fragment.httpLoader);
        return stickerItemView;
    }

    /**
     * Keys join the type name and the pack id, for example STICKER_PACK_42 for id 42. Non-pack
     * items get a null key.
     */
    @Override
    protected final Object getItemKey(Object obj) {
        StoreItem storeItem = (StoreItem)obj;
        switch(storeItem.type) {
            case STICKER_PACK: {
                return storeItem.type.name() + "_" + ((StickerPack)storeItem.item).id;
            }
            default: {
                return null;
            }
        }
    }
}
