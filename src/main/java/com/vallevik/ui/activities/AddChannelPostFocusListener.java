package com.vallevik.ui.activities;

import android.view.View;

final class AddChannelPostFocusListener implements View.OnFocusChangeListener {
    final AddChannelPostActivity activity;

    AddChannelPostFocusListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // 0 is View.VISIBLE and 8 is View.GONE: the message counter shows only while the field has
        // focus.
        if (hasFocus) {
            this.activity.messageCountView.setVisibility(0);
        } else {
            this.activity.messageCountView.setVisibility(8);
        }
    }
}
