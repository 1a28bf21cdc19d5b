/*
 * Background computation that keeps only those of the groups model's conversations that belong to
 * the lobby's group. It returns them in a new list, in the model's order.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupConversation;
import java.util.ArrayList;
import java.util.List;
import android.text.TextUtils;

/**
 * The chats of the lobby's group.
 */
final class GroupLobbyConversationsMonitor extends BackgroundTask<List<GroupConversation>> {
    final GroupLobbyActivity activity;

    GroupLobbyConversationsMonitor(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<GroupConversation> compute() {
        // A fresh list is built on each run; it is empty, not null, when no chat matches.
        List<GroupConversation> chats = new ArrayList<GroupConversation>();
        for (GroupConversation chat : Alaska.getGroupsModel().getGroupConversations().get()) {
            // TextUtils.equals compares null-safely, so a chat with a null group URI matches only
            // when the activity's groupUri is null too.
            if (TextUtils.equals(chat.groupUri, this.activity.groupUri)) {
                chats.add(chat);
            }
        }
        return chats;
    }
}
