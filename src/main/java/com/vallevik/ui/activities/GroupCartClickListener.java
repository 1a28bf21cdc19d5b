/*
 * Opens the store home screen from a group conversation when clicked, logging the click first.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;

final class GroupCartClickListener implements View.OnClickListener {
    final GroupConversationActivity activity;

    GroupCartClickListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("clicked on cart", GroupConversationActivity.class);
        // Request code 2 lets the activity's onActivityResult tell the store's result apart from
        // other screens it starts.
        this.activity.startActivityForResult(new Intent(this.activity, StoreHomeActivity.class), 2);
    }
}
