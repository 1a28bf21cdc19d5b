/*
 * Dialog action that registers a ShowGroupBarCodeCallback on the groups protocol, then sends a
 * chat list query for the conversation's group. The callback handles the reply.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.groups.ChatListQuery;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.ui.dialogs.DialogAction;

final class GroupLeaveListener implements DialogAction {
    final GroupConversationActivity activity;

    GroupLeaveListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void perform() {
        ShowGroupBarCodeCallback callback = new ShowGroupBarCodeCallback(this.activity);
        // Registered before the query is sent, so the reply cannot arrive before a listener is in
        // place.
        Alaska.getGroupsModel().protocol.addListener(callback);
        ((ChatRequestSender) Alaska.getGroupsModel()).send(ChatListQuery.forGroup(this.activity.groupUri));
    }
}
