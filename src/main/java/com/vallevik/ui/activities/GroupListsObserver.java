/*
 * On each change, reloads the group's lists from the groups model into GroupListsActivity.lists
 * and rebuilds the adapter from their names. This keeps row positions aligned with that list for
 * the click listener.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupList;

/**
 * Shows the group's lists on GroupListsActivity each time they change.
 */
final class GroupListsObserver extends LifecycleListener {
    final GroupListsActivity activity;

    GroupListsObserver(GroupListsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        // Clearing first makes each notification replace the entries rather than append to them.
        this.activity.lists.clear();
        this.activity.lists.addAll(Alaska.getGroupsModel().getLists(this.activity.groupUri).get());
        this.activity.adapter.clear();
        for (GroupList list : this.activity.lists) {
            this.activity.adapter.add(list.name);
        }
    }
}
