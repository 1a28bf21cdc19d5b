/*
 * Runs as a background task and returns whatever the conversation service gives for the activity's
 * conversation URI, unchanged, as its result.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * Loads the data of the activity's conversation.
 */
final class ConversationFetchTask extends BackgroundTask {
    final ConversationActivity mActivity;

    ConversationFetchTask(final ConversationActivity activity) {
        super();
        this.mActivity = activity;
    }

    @Override
    protected final Object compute() {
        return mActivity.conversationService.getConversation(
                mActivity.conversationUri);
    }
}
