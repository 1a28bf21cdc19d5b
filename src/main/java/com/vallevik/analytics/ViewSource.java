package com.vallevik.analytics;

/**
 * Where a sticker pack's details were opened from: a full sticker in a chat, the store's grid or the
 * store's home page; toString() gives the value tracked.
 */
public enum ViewSource {
    FullSticker,
    Store,
    StoreHomePage
}
