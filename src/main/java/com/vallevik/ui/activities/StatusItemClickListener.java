/*
 * Records the tapped row's position in UpdateStatusActivity.selectedPosition; the list's own
 * choice mode draws the check.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks the tapped status; Done sends it.
 */
final class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final UpdateStatusActivity activity;

    StatusItemClickListener(UpdateStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedPosition = position;
    }
}
