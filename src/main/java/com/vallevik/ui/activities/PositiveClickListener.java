/*
 * Forwards a click on NewListActivity's create button to the static NewListActivity.createList
 * with the activity; the listener keeps no state of its own.
 */
package com.vallevik.ui.activities;

import android.view.View;

/**
 * The create button of NewListActivity.
 */
final class PositiveClickListener implements View.OnClickListener {
    final NewListActivity activity;

    PositiveClickListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        NewListActivity.createList(this.activity);
    }
}
