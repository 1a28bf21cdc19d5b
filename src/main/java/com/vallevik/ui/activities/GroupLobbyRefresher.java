/*
 * Action that sends three ChatListQuery requests for the lobby's group through the groups model:
 * one for pictures, one for lists and one for the calendar. It then reports success straight away.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.groups.ChatListType;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;

/**
 * Asks the core to bring the pictures, lists and events of the lobby's group up to date.
 */
final class GroupLobbyRefresher extends ActionListener {
    final GroupLobbyActivity activity;

    GroupLobbyRefresher(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        // The groups model is cast to ChatRequestSender; if it does not implement that type, the
        // cast throws before any request goes out.
        ChatRequestSender sender = (ChatRequestSender) Alaska.getGroupsModel();
        sender.send(ChatListQuery.create(this.activity.groupUri, ChatListType.Pictures));
        sender.send(ChatListQuery.create(this.activity.groupUri, ChatListType.Lists));
        sender.send(ChatListQuery.create(this.activity.groupUri, ChatListType.Calendar));
        // true is returned once the three requests are handed over, without waiting for any reply.
        return true;
    }
}
