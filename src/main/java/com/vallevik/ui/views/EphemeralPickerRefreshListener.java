/*
 * Refreshes an EphemeralPickerView when the view this listener is attached to is clicked; the
 * clicked view is ignored.
 */
package com.vallevik.ui.views;

import android.view.View;

final class EphemeralPickerRefreshListener implements View.OnClickListener {
    final EphemeralPickerView pager;

    EphemeralPickerRefreshListener(EphemeralPickerView pager) {
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        this.pager.refresh();
    }
}
