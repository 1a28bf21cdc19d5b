package com.vallevik.ui.adapter;

import com.vallevik.model.Conversation;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

/**
 * Reloads the owner's message window from the conversation's latest index and count on each
 * refresh.
 */
final class ChannelRefreshTask extends LifecycleListener {
    final MessageListAdapter owner;

    ChannelRefreshTask(MessageListAdapter adapter) {
        super((byte) 0);
        this.owner = adapter;
    }

    @Override
    protected final void onChanged() {
        Conversation colorScheme = this.owner.session.getConversation(this.owner.conversationId);
        // Nothing is reloaded unless the conversation exists.
        if (colorScheme.exists == TriState.YES) {
            long newestMessageIndex = colorScheme.lastMessageId;
            int customRangeSize = (int) colorScheme.numMessages;
            // The window ends at lastMessageId. For example, lastMessageId 49 with count 20 loads 20 items
            // starting at 30.
            this.owner.messageList.loadRange((1 + newestMessageIndex) - ((long) customRangeSize), customRangeSize);
            // channelCache is cleared only when groupChat actually changes, and only once the
            // screen has given the adapter one (the first run comes from the constructor).
            if (this.owner.groupChat != Conversation.isGroup(colorScheme)) {
                this.owner.groupChat = Conversation.isGroup(colorScheme);
                if (this.owner.channelCache != null) {
                    this.owner.channelCache.clearCache();
                }
            }
        }
    }
}
