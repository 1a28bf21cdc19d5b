/*
 * Finishes the sticker details activity when its close button is tapped.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class StickerDetailsCloseListener implements View.OnClickListener {
    final StickerDetailsActivity activity;

    StickerDetailsCloseListener(StickerDetailsActivity stickerDetailsActivity) {
        this.activity = stickerDetailsActivity;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("Close button clicked", StickerDetailsActivity.class);
        this.activity.finish();
    }
}
