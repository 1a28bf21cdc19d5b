package com.vallevik.ui;

import android.view.View;

/**
 * Passes a click on the PIN view's share button to the listener set on the view.
 */
final class SharePinClickListener implements View.OnClickListener {
    private final ProfilePinView view;

    SharePinClickListener(ProfilePinView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.shareButtonClickListener != null) {
            view.shareButtonClickListener.onClick(v);
        }
    }
}
