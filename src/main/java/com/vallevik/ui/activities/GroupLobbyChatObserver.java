package com.vallevik.ui.activities;

import android.view.View;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupConversation;

/**
 * Shows the chat splat while a chat of the lobby's group has unread messages.
 */
final class GroupLobbyChatObserver extends LifecycleListener {
    final GroupLobbyActivity activity;

    GroupLobbyChatObserver(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        boolean unread = false;
        for (GroupConversation chat : this.activity.members.get()) {
            unread |= chat.hasUnread;
        }
        this.activity.chatSplat.setVisibility(unread ? View.VISIBLE : View.GONE);
    }
}
