/*
 * Handles a tap on the keyboard button area of the broadcast screen. It logs the tap, hides the
 * emoticon picker and then makes the emoticon area visible.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class BroadcastKeyboardClickListener implements View.OnClickListener {
    final BroadcastActivity activity;

    BroadcastKeyboardClickListener(BroadcastActivity broadcastActivity) {
        this.activity = broadcastActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("mKeyboardButtonArea Clicked", BroadcastActivity.class);
        this.activity.hideEmoticonPicker();
        this.activity.emoticonArea.setVisibility(View.VISIBLE);
    }
}
