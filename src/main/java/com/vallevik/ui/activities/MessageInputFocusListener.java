/*
 * Each time the message input gains focus, logs it verbosely and asks the activity to mark its
 * conversation read. Losing focus is ignored, so only entering the input counts as reading the
 * conversation.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * Marks the conversation as read when the message input gains focus.
 */
final class MessageInputFocusListener implements View.OnFocusChangeListener {
    final ConversationActivity mActivity;

    MessageInputFocusListener(final ConversationActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            Logger.verbose("mMessageInput OnFocusChange", ConversationActivity.class);
            mActivity.markConversationRead();
        }
    }
}
