/*
 * Turns a tapped row into a launch of EditListItemActivity that carries the group URI, the list
 * URI and the item's id.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * An item tapped on GroupListItemsActivity: opens it for editing.
 */
final class GroupListItemsClickListener implements AdapterView.OnItemClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsClickListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, EditListItemActivity.class);
        intent.putExtra("groupUri", this.activity.groupUri);
        intent.putExtra("listUri", this.activity.listUri);
        // position works as an index into items only because the observer fills items and the
        // adapter in the same order.
        intent.putExtra("itemId", this.activity.items.get(position).id);
        this.activity.startActivity(intent);
    }
}
