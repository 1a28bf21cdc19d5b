/*
 * Handles a sticker tap by reading the activity's participants observable and then having the
 * tapped bubble's binder open the sticker details within the conversation activity.
 */
package com.vallevik.ui.activities;

import com.vallevik.ui.messages.StickerBubbleBinder;
import com.vallevik.ui.messages.StickerClickCallback;

/**
 * Handles sticker taps.
 */
final class ConversationActionDispatcher implements StickerClickCallback {
    final ConversationActivity activity;

    ConversationActionDispatcher(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStickerClicked(StickerBubbleBinder binder) {
        // The value read here is discarded; only the get call runs before the details open.
        this.activity.participantsObservable.get();
        binder.openStickerDetails(this.activity);
    }
}
