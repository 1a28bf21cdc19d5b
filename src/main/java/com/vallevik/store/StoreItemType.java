package com.vallevik.store;

/**
 * The kinds of item the store lists in its sections.
 */
public enum StoreItemType {
    STICKER_PACK
}
