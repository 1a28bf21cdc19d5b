package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * The add button of GroupListsActivity: opens the screen that creates a list in the group.
 */
final class GroupListsAddClickListener implements View.OnClickListener {
    final GroupListsActivity activity;

    GroupListsAddClickListener(GroupListsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, NewListActivity.class);
        intent.putExtra("groupUri", this.activity.groupUri);
        this.activity.startActivity(intent);
    }
}
