/*
 * Forwards each sticker bubble tap in the private conversation to that bubble's binder, handing it
 * the activity to open the sticker details from.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.messages.StickerBubbleBinder;
import com.vallevik.ui.messages.StickerClickCallback;

/**
 * A tapped sticker bubble opens the sticker's details.
 */
final class PrivateChatStickerClickCallback implements StickerClickCallback {
    final PrivateConversationActivity activity;

    PrivateChatStickerClickCallback(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerClicked(StickerBubbleBinder binder) {
        binder.openStickerDetails(this.activity);
    }
}
