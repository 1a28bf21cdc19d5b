package com.vallevik.store;

/**
 * One item the store lists, with its kind; item holds the object of that kind (a StickerPack for
 * STICKER_PACK).
 */
public class StoreItem {
    public final StoreItemType type;
    public final Object item;

    public StoreItem(StoreItemType type, Object item) {
        this.type = type;
        this.item = item;
    }
}
