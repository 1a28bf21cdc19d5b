package com.vallevik.ui;

import android.widget.ImageView;

/** The icon of one tab in the sticker tab strip. */
final class StickerTabViewHolder {
    final StickerTabAdapter adapter;
    ImageView iconView;

    StickerTabViewHolder(StickerTabAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
