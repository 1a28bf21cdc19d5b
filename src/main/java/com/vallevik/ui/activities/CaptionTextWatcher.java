package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the caption typed so far as the one the picture is uploaded with.
 */
final class CaptionTextWatcher implements TextWatcher {
    final GroupPictureUploadActivity activity;

    CaptionTextWatcher(GroupPictureUploadActivity activity) {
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
        activity.pendingCaption = s.toString().trim();
    }
}
