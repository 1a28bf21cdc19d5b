/*
 * The tapped grid position is used directly as the index into excludedUris, so the grid must list
 * recipients in that list's order. notifyDataSetChanged then redraws the grid without the removed
 * recipient.
 */
package com.vallevik.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.vallevik.Logger;

/**
 * Tapping a recipient in the grid takes it off the broadcast.
 */
final class BroadcastGridItemClickListener implements AdapterView.OnItemClickListener {
    final BroadcastActivity activity;

    BroadcastGridItemClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.userAction("Broadcast recipient Clicked", BroadcastActivity.class);
        activity.excludedUris.remove(position);
        activity.gridAdapter.notifyDataSetChanged();
    }
}
