package com.vallevik.ui;

import android.content.Context;

import com.vallevik.model.StickerPack;

/**
 * A store tile showing a sticker pack's icon and name.
 */
public class StickerItemView extends StoreItemView {
    public StickerItemView(Context context) {
        super(context);
    }

    public void setStickerPack(StickerPack stickerPack) {
        show(stickerPack.name, stickerPack.iconUrl);
    }
}
