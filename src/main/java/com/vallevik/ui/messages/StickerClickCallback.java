/*
 * Lets a screen react to a tapped sticker bubble's binder.
 */
package com.vallevik.ui.messages;

public interface StickerClickCallback {
    void onStickerClicked(StickerBubbleBinder binder);
}
