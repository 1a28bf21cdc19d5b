/*
 * Reacts to lifecycle changes by looking up the group conversation named by the adapter's
 * conversationUri and, only when it exists as YES, asks the adapter's data set to load the
 * trailing window of messages.
 */
package com.vallevik.ui.adapter;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupConversation;
import com.vallevik.util.TriState;

final class ChunkLoadTask extends LifecycleListener {
    final GroupChatAdapter adapter;

    ChunkLoadTask(GroupChatAdapter groupChatAdapter) {
        super((byte) 0);
        this.adapter = groupChatAdapter;
    }

    @Override
    protected final void onChanged() {
        GroupConversation group = Alaska.getGroupsModel().getGroupConversation(this.adapter.conversationUri);
        if (group.exists == TriState.YES) {
            // E.g. lastMessageId "120" and messageCount 20 give start 101 and count 20, covering
            // ids 101 to 120; a non-numeric id makes parseLong throw.
            long parseLong = Long.parseLong(group.lastMessageId);
            int i = (int) group.messageCount;
            // Load the last messageCount messages, ending with the last message id.
            this.adapter.dataSet.loadRange((parseLong - ((long) i)) + 1, i);
        }
    }
}
