/*
 * Forwards a tap on a sticker image to the binder's callback, passing the binder along; when there
 * is no callback, the tap is only logged.
 */
package com.vallevik.ui.messages;

import android.view.View;

import com.vallevik.Logger;

final class StickerBubbleClickListener implements View.OnClickListener {
	final StickerBubbleBinder binder;

	StickerBubbleClickListener(StickerBubbleBinder b) {
		binder = b;
	}

	@Override
    public void onClick(View view) {
		Logger.info("Sticker Clicked", StickerBubbleBinder.class);
        if (binder.callback != null) {
            binder.callback.onStickerClicked(binder);
        }
	}
}
