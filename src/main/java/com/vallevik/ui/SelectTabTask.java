/*
 * Moves the sticker pager, with a smooth scroll, to the first page whose sticker belongs to the
 * wanted pack, then clears the adapter's pending task. It returns false when no page matches, so
 * the task is tried again.
 */
package com.vallevik.ui;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;

final class SelectTabTask extends ActionListener {
    final StickerPickerPagerAdapter adapter;
    final String packId;

    SelectTabTask(StickerPickerPagerAdapter stickerPickerPagerAdapter, String str) {
        this.adapter = stickerPickerPagerAdapter;
        this.packId = str;
    }

    @Override
    protected final boolean attempt() {
        int i = 0;
        for (String id : this.adapter.pager.stickerChangeListener.get()) {
            if (Alaska.getBbmdsModel().getSticker(id).packId.equals(this.packId)) {
                this.adapter.pager.viewPager.setCurrentItem(i, true);
                this.adapter.pendingTask = null;
                return true;
            }
            // i follows the page index of the current id.
            i++;
        }
        return false;
    }
}
