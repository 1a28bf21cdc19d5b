package com.vallevik.ui.activities;

import android.view.View;

/**
 * The close button finishes the app details activity.
 */
final class CloseClickListener implements View.OnClickListener {
    final AppDetailsActivity activity;

    CloseClickListener(AppDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
