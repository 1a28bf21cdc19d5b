package com.vallevik.ui.activities;

import android.view.View;

/**
 * The cancel button of NewListActivity: closes it without creating a list.
 */
final class NegativeClickListener implements View.OnClickListener {
    final NewListActivity activity;

    NegativeClickListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
