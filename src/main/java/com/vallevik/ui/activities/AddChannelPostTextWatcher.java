package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallevik.R;

/**
 * Keeps the message counter of the post composer current and allows posting once there is a
 * message or an image, but not while an image is loading.
 */
final class AddChannelPostTextWatcher implements TextWatcher {
    final AddChannelPostActivity activity;

    AddChannelPostTextWatcher(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.activity.messageCountView.setText(String.format(
                this.activity.getResources().getString(R.string.channel_post_count), s.length()));
        this.activity.toolbar.setPositiveButtonEnabled(!this.activity.imageLoading
                && (s.toString().trim().length() > 0 || this.activity.channelImagePath != null));
    }
}
