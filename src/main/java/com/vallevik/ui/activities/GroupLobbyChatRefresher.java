package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.groups.ChatListType;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;

/**
 * Asks the core to bring the chats of the lobby's group up to date.
 */
final class GroupLobbyChatRefresher extends ActionListener {
    final GroupLobbyActivity activity;

    GroupLobbyChatRefresher(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.create(this.activity.groupUri, ChatListType.Chats));
        return true;
    }
}
