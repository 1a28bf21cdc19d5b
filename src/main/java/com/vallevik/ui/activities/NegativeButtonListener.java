package com.vallevik.ui.activities;

import android.view.View;

/**
 * Closes the "Set as" screen without setting anything.
 */
final class NegativeButtonListener implements View.OnClickListener {
    final SetAsActivity activity;

    NegativeButtonListener(SetAsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
