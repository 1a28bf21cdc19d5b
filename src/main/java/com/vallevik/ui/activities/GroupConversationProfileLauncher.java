/*
 * Header click handler of a group conversation that opens GroupProfileActivity for the
 * conversation's group, using the same groupUri extra key as GroupChatProfileLauncher.
 */
package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.bali.ui.main.groups.OnHeaderClickListener;

final class GroupConversationProfileLauncher implements OnHeaderClickListener {
    final GroupConversationActivity activity;

    GroupConversationProfileLauncher(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onHeaderClick() {
        GroupConversationActivity groupConversationActivity = this.activity;
        Intent intent = new Intent(groupConversationActivity, GroupProfileActivity.class);
        // The group's uri is passed, not the conversation's, so the profile covers the whole
        // group.
        intent.putExtra("groupUri", groupConversationActivity.groupUri);
        groupConversationActivity.startActivity(intent);
    }
}
