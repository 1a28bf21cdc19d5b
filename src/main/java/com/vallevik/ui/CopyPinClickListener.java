/*
 * Puts the PIN of a ProfilePinView on the clipboard and confirms with a toast. The PIN is read
 * from the view at click time, not when the listener is made.
 */
package com.vallevik.ui;

import android.content.ClipData;
import android.view.View;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

/**
 * Copies the PIN the view shows to the clipboard.
 */
public final class CopyPinClickListener implements View.OnClickListener {
    private final ProfilePinView view;

    public CopyPinClickListener(ProfilePinView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The PIN is used both as the clip's label and as its text.
        ActivityUtils.copyToClipboard(view.context, ClipData.newPlainText(view.pin, view.pin));
        ActivityUtils.showToast(view.context, view.context.getString(R.string.message_copied));
    }
}
