/*
 * Passes each sticker selection, with its integer argument unchanged, on to the wrapped listener.
 * When the wrapped listener is null, the selection is dropped.
 */
package com.vallevik.ui;

import com.vallevik.model.Sticker;

final class StickerItemListenerWrapper implements StickerPickerListener {
    final StickerPickerListener delegate;
    final EmoticonStickerPager pager;

    StickerItemListenerWrapper(EmoticonStickerPager emoticonStickerPager, StickerPickerListener stickerPickerListener) {
        this.pager = emoticonStickerPager;
        this.delegate = stickerPickerListener;
    }

    @Override
    public final void onStickerSelected(Sticker sticker, int i) {
        if (this.delegate != null) {
            this.delegate.onStickerSelected(sticker, i);
        }
    }
}
