/*
 * Focus listener that switches the activity's messageCountView between VISIBLE and GONE, so the
 * hidden counter takes no layout space.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class AddChannelPostFocusListener implements View.OnFocusChangeListener {
    /**
     * Held only to reach messageCountView, which must already be set before focus first changes,
     * or the call throws.
     */
    final AddChannelPostActivity activity;

    AddChannelPostFocusListener(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The message counter shows only while the field has focus.
        if (hasFocus) {
            this.activity.messageCountView.setVisibility(View.VISIBLE);
        } else {
            this.activity.messageCountView.setVisibility(View.GONE);
        }
    }
}
