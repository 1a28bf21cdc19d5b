package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Conversation;
import com.vallevik.util.TriState;

/**
 * While the screen is resumed, keeps the input's hint in step with whether the chat is protected.
 */
final class PrivateChatSessionLifecycle extends LifecycleListener {
    final PrivateConversationActivity activity;

    PrivateChatSessionLifecycle(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        Conversation conversation = this.activity.conversationSource.get();
        if (conversation.exists == TriState.YES) {
            PrivateConversationActivity.setProtectedHint(this.activity, conversation.protectedChat);
        }
    }
}
