package com.vallevik.analytics;

/**
 * The daily event's property names for store views by where the store was opened from (the
 * sticker picker or its tab) and their total; toString() gives the name.
 */
public enum StoreViewSource {
    StickerPicker,
    Tab,
    Total
}
