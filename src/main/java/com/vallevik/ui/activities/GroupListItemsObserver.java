/*
 * Copies the model's current items for the screen's listUri into the activity's items, then
 * rebuilds the adapter with one title per item, in the same order.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupListItem;

/**
 * Shows the list's items on GroupListItemsActivity each time they change.
 */
final class GroupListItemsObserver extends LifecycleListener {
    final GroupListItemsActivity activity;

    GroupListItemsObserver(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // items is rewritten before the adapter, so row positions keep matching it when clicked.
        this.activity.items.clear();
        this.activity.items.addAll(Alaska.getGroupsModel().getListItems(this.activity.listUri).get());
        this.activity.adapter.clear();
        for (GroupListItem item : this.activity.items) {
            this.activity.adapter.add(item.title);
        }
    }
}
