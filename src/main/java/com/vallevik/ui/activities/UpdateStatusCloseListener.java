/*
 * Closes the status update activity without sending any change.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class UpdateStatusCloseListener implements View.OnClickListener {
    final UpdateStatusActivity activity;

    UpdateStatusCloseListener(UpdateStatusActivity updateStatusActivity) {
        this.activity = updateStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
