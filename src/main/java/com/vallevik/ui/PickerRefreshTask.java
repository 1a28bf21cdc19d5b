/*
 * When onChanged runs, it reads the pager's sticker list and then notifies both the tab indicator
 * adapter and the sticker page adapter, so both redraw.
 */
package com.vallevik.ui;

import com.vallevik.events.LifecycleListener;

final class PickerRefreshTask extends LifecycleListener {
    final StickerPickerPagerAdapter adapter;

    PickerRefreshTask(StickerPickerPagerAdapter stickerPickerPagerAdapter) {
        super((byte) 0);
        this.adapter = stickerPickerPagerAdapter;
    }

    @Override
    protected final void onChanged() {
        this.adapter.pager.stickerChangeListener.get();
        this.adapter.pager.indicatorAdapter.notifyDataSetChanged();
        this.adapter.notifyDataSetChanged();
    }
}
