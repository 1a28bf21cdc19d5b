/*
 * Reacts to each edit of the message input in three ways. It refreshes the send button state,
 * updates the avatar cache when the last list item is visible, and may schedule a typing notice.
 * cachedText holds the previous text, so only real changes count as typing.
 */
package com.vallevik.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.vallevik.Logger;

/**
 * Watches changes in the text entry to update the send button and to send typing notifications.
 */
final class MessageInputWatcher implements TextWatcher {
    final ConversationActivity mActivity;

    MessageInputWatcher(final ConversationActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        Logger.verbose("onTextChanged", ConversationActivity.class);
        mActivity.updateSendEnabled();
        if(mActivity.isLastItemVisible()) {
            mActivity.conversationService.updateAvatarCache(mActivity.conversationUri);
        }
        // Notify typing when the text changed and is not empty
        if (!TextUtils.equals(
                mActivity.cachedText, s.toString())
                && !TextUtils.isEmpty(s.toString())) {
            // Scheduling is skipped while isTypingRecent reports true or no notifier is set.
            if (!mActivity.isTypingRecent()
                    && mActivity.typingNotifier != null) {
                mActivity.typingNotifier.schedule();
            }
        }
        // This is stored after the comparison, so the next call compares against this text;
        // clearing the field stores an empty string.
        mActivity.cachedText = s.toString();
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
