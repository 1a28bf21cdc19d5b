package com.vallevik.ui;

import com.vallevik.events.LifecycleListener;

final class PickerRefreshTask extends LifecycleListener {
    final StickerPickerPagerAdapter adapter;

    PickerRefreshTask(StickerPickerPagerAdapter stickerPickerPagerAdapter) {
        super((byte) 0);
        this.adapter = stickerPickerPagerAdapter;
    }

    @Override
    protected final void run() {
        this.adapter.pager.stickerChangeListener.getItems();
        // The indicator adapter is refreshed after the items are read.
        this.adapter.pager.indicatorAdapter.notifyDataSetChanged();
        this.adapter.d();
    }
}
