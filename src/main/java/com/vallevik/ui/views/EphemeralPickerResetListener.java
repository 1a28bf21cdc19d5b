/*
 * Resets an EphemeralPickerView on any click of the view it is attached to, ignoring which view
 * was clicked.
 */
package com.vallevik.ui.views;

import android.view.View;

final class EphemeralPickerResetListener implements View.OnClickListener {
    final EphemeralPickerView pager;

    EphemeralPickerResetListener(EphemeralPickerView pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        this.pager.reset();
    }
}
