package com.vallevik.ui;

import com.vallevik.model.Sticker;

/** Told when the user picks a sticker in a sticker picker. */
public interface StickerPickerListener {
    void onStickerSelected(Sticker sticker, int position);
}
