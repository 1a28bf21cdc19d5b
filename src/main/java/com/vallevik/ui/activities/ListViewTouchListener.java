package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ui.LongPressTouchListener;

/**
 * Touch listener for the conversation list.
 */
final class ListViewTouchListener extends LongPressTouchListener {
    final ConversationActivity activity;

    ListViewTouchListener(ConversationActivity conversationActivity, View view) {
        super(view);
        activity = conversationActivity;
    }

    @Override
    public final void onPressDown() {
        // In selection or copy mode, a press launches the intent prompt; onPressUp finishes it
        // whether or not it was launched.
        if (((Boolean) activity.messageAdapter.actionModes.selectionMode.get()).booleanValue() || ((Boolean) activity.messageAdapter.actionModes.copyMode.get()).booleanValue()) {
            activity.launchIntentPromptOverActionMode();
        }
        // A press at the bottom also marks messages read, whatever the mode.
        if (activity.isScrolledToBottom()) {
            activity.conversationService.markMessagesRead(activity.conversationUri);
        }
    }

    @Override
    public final void onPressUp() {
        activity.finishIntentPromptOverActionMode();
    }

    @Override
    public final void onTap() {
        Logger.userAction("ListView tapped to dismiss keyboard", ConversationActivity.class);
        // A tap both hides the keyboard and takes focus from the input.
        activity.inputPanel.hideKeyboard();
        activity.messageInput.clearFocus();
    }
}
