/*
 * Hides the soft keyboard of GroupPictureUploadActivity when its frame is tapped, using the
 * InputMethodManager passed in.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the frame around the picture hides the keyboard.
 */
final class FrameClickListener implements View.OnClickListener {
    final GroupPictureUploadActivity activity;
    private final InputMethodManager imm;

    FrameClickListener(GroupPictureUploadActivity activity, InputMethodManager imm) {
        this.activity = activity;
        this.imm = imm;
    }

    @Override
    public final void onClick(View view) {
        // The caption field's window token picks the window whose keyboard is hidden. With flags
        // 0, it is hidden even if the user opened it explicitly.
        imm.hideSoftInputFromWindow(activity.captionField.getWindowToken(), 0);
    }
}
