package com.vallevik.ui;

import com.vallevik.model.Sticker;

/** Shows a large preview of a sticker while it is held in a sticker picker. */
interface StickerPreviewLayout {
    void showPreview(Sticker sticker);

    void hidePreview();
}
