/*
 * Scrolls the conversation list to the row of the bubble behind the given layout listener. It acts
 * only when the bubble's context is a ConversationActivity whose list and adapter are both set. It
 * finds the first position whose item id equals the bubble's messageId and does nothing if none
 * matches.
 */
package com.vallevik.ui.messages;

import com.vallevik.ui.activities.ConversationActivity;
import com.vallevik.ui.adapter.MessageListAdapter;

final class ScrollToMessageRunnable implements Runnable {
    final BubbleLayoutListener holder;

    ScrollToMessageRunnable(BubbleLayoutListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.bubble.context instanceof ConversationActivity) {
            ConversationActivity activity = (ConversationActivity) holder.bubble.context;
            long messageId = holder.bubble.messageId;

            if (activity.messageList != null && activity.messageAdapter != null) {
                MessageListAdapter messageAdapter = activity.messageAdapter;
                int position = -1;

                // A linear search over the adapter's message count; position stays -1 when no id
                // matches.
                for (int i = 0; i < messageAdapter.messageList.size; i++) {
                    if (messageAdapter.getItemId(i) == messageId) {
                        position = i;
                        break;
                    }
                }

                if (position >= 0) {
                    activity.messageList.scrollToPosition(position);
                }
            }
        }
    }
}
