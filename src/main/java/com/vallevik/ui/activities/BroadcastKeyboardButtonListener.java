package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * The button brings the soft keyboard back in place of the emoticon picker.
 */
final class BroadcastKeyboardButtonListener implements View.OnClickListener {
    final BroadcastActivity activity;

    BroadcastKeyboardButtonListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("mKeyboardButton Clicked", BroadcastActivity.class);
        activity.toggleEmoticonInput(false);
    }
}
