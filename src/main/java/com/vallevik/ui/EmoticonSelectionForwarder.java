/*
 * Passes sticker selections from the picker on to the input panel's external sticker listener.
 * When none is registered, the selection is dropped without notice.
 */
package com.vallevik.ui;

import com.vallevik.model.Sticker;

final class EmoticonSelectionForwarder implements StickerPickerListener {
    final EmoticonInputPanel owner;

    EmoticonSelectionForwarder(EmoticonInputPanel inputPanel) {
        this.owner = inputPanel;
    }

    @Override
    public final void onStickerSelected(Sticker sticker, int i) {
        if (owner.stickerPickerListener != null) {
            owner.stickerPickerListener.onStickerSelected(sticker, i);
        }
    }
}
