/*
 * Header click handler of the group chat list that opens GroupProfileActivity for the list's
 * group.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.bali.ui.main.groups.OnHeaderClickListener;

final class GroupChatProfileLauncher implements OnHeaderClickListener {
    final GroupChatListActivity activity;

    GroupChatProfileLauncher(GroupChatListActivity groupChatListActivity) {
        this.activity = groupChatListActivity;
    }

    @Override
    public final void onHeaderClick() {
        // The group uri is read at click time, so it reflects the activity's groupUri at that
        // moment.
        GroupChatListActivity groupChatListActivity = this.activity;
        Intent intent = new Intent(groupChatListActivity, GroupProfileActivity.class);
        intent.putExtra("groupUri", groupChatListActivity.groupUri);
        groupChatListActivity.startActivity(intent);
    }
}
