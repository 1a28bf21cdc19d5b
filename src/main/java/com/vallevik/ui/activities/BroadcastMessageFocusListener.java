package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * When the message field gains focus the emoticon picker is hidden and the emoticon area shown,
 * as when the field is tapped.
 */
final class BroadcastMessageFocusListener implements View.OnFocusChangeListener {
    final BroadcastActivity activity;

    BroadcastMessageFocusListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            Logger.debug("broadcast message edit text focused", BroadcastActivity.class);
            activity.hideEmoticonPicker();
            activity.emoticonArea.setVisibility(View.VISIBLE);
        }
    }
}
