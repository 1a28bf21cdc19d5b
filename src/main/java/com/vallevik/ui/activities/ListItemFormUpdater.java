package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Fills NewListItemActivity's spinners again when the list's items, the group's members or (when
 * editing) the item change, such as when they arrive from the core after the screen opened.
 */
final class ListItemFormUpdater extends LifecycleListener {
    final NewListItemActivity activity;

    ListItemFormUpdater(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        this.activity.populateSpinners();
    }
}
