/*
 * Opens NewListItemActivity for the list on GroupListItemsActivity and passes that screen's
 * groupUri and listUri as extras.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * The add button of GroupListItemsActivity: opens a new item for the list.
 */
final class GroupListItemsAddClickListener implements View.OnClickListener {
    final GroupListItemsActivity activity;

    GroupListItemsAddClickListener(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, NewListItemActivity.class);
        intent.putExtra("groupUri", this.activity.groupUri);
        intent.putExtra("listUri", this.activity.listUri);
        this.activity.startActivity(intent);
    }
}
