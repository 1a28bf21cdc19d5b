package com.vallevik.ui.activities;

import android.view.View;

/**
 * The emoticon button of the post composer: opens the emoticon picker, or closes it when it is
 * already showing.
 */
final class AddEmoticonClickListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    AddEmoticonClickListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.emoticonPicker.getVisibility() == View.VISIBLE) {
            this.activity.clearEmoticonPending();
        } else {
            AddChannelPostActivity.openEmoticonPicker(this.activity);
        }
    }
}
