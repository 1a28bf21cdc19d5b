package com.vallevik.ui.activities;

import android.app.Activity;
import android.view.View;

/**
 * Closes this picker level without a result; a parent picker then stays open.
 */
final class CancelClickListener implements View.OnClickListener {
    final FilePickerActivity activity;

    CancelClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
