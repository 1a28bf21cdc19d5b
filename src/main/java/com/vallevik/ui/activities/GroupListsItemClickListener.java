/*
 * Opens GroupListItemsActivity for the list tapped in GroupListsActivity. It passes the activity's
 * group URI under the "groupUri" extra and the tapped list's URI under "listUri".
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A list tapped on GroupListsActivity: opens its items.
 */
final class GroupListsItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListsActivity activity;

    GroupListsItemClickListener(GroupListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, GroupListItemsActivity.class);
        intent.putExtra("groupUri", this.activity.groupUri);
        // position indexes activity.lists directly, so that list must hold the same entries in the
        // same order as the adapter rows. GroupListsObserver rebuilds both together in one pass.
        intent.putExtra("listUri", this.activity.lists.get(position).uri);
        this.activity.startActivity(intent);
    }
}
