package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.groups.GroupConversation;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits until the group chats are known, then goes on with the group picked on
 * GroupPictureShareActivity: a group with a single chat opens it with the pictures at once;
 * otherwise the group's chat list is shown to pick one, and the choice comes back as request 1.
 */
final class ContactsChangeListener extends ActionListener {
    final GroupPictureShareActivity activity;

    ContactsChangeListener(GroupPictureShareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        AdQueue<GroupConversation> chats = Alaska.getGroupsModel().getGroupConversations();
        if (chats.isPending()) {
            return false;
        }
        List<GroupConversation> groupChats = new ArrayList<GroupConversation>();
        for (GroupConversation chat : chats.get()) {
            if (chat.groupUri.equals(activity.groupUri)) {
                groupChats.add(chat);
            }
        }
        if (groupChats.size() == 1 && activity.imageUris != null && activity.imageUris.length > 0) {
            GroupPictureShareActivity.openConversation(activity, activity.groupUri, groupChats.get(0).uri,
                    FileUtils.getPaths(activity, activity.imageUris));
        } else {
            Intent intent = new Intent(activity, GroupChatListActivity.class);
            intent.putExtra("groupUri", activity.groupUri);
            intent.putExtra("extra_for_result", true);
            activity.startActivityForResult(intent, 1);
        }
        return true;
    }
}
