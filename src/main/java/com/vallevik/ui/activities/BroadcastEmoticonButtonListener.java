package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * The button shows the emoticon picker in place of the soft keyboard.
 */
final class BroadcastEmoticonButtonListener implements View.OnClickListener {
    final BroadcastActivity activity;

    BroadcastEmoticonButtonListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.userAction("mEmoticonButton Clicked", BroadcastActivity.class);
        activity.toggleEmoticonInput(true);
    }
}
