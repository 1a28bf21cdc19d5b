package com.vallevik.ui.messages;

// Notified when a sticker message is clicked
public interface ScrollCallback {
    /**
     * Called with the clicked holder, only by StickerClickListener and only when a callback is
     * set.
     */
    void scrollTo(StickerMessageHolder stickerMessageHolder);
}
