package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Redraws the status list whenever the statuses change.
 */
final class StatusListObserver extends LifecycleListener {
    final UpdateStatusActivity activity;

    StatusListObserver(UpdateStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // Reading the list makes it an observed source.
        this.activity.statusAdapter.statuses.get();
        this.activity.statusAdapter.notifyDataSetChanged();
    }
}
