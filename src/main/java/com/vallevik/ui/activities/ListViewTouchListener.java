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
        // While an ephemeral message is held, a press locks the orientation; onPressUp unlocks it
        // whether or not it was locked.
        if (activity.messageAdapter.highlightHandler.isLoading.get().booleanValue() || activity.messageAdapter.highlightHandler.isShowing.get().booleanValue()) {
            activity.lockOrientation();
        }
        // A press at the bottom also marks messages read, whatever the mode.
        if (activity.isLastItemVisible()) {
            activity.conversationService.updateAvatarCache(activity.conversationUri);
        }
    }

    @Override
    public final void onPressUp() {
        activity.unlockOrientation();
    }

    @Override
    public final void onTap() {
        Logger.userAction("ListView tapped to dismiss keyboard", ConversationActivity.class);
        // A tap both hides the keyboard and takes focus from the input.
        activity.inputPanel.hideLowerPanel();
        activity.messageInput.clearFocus();
    }
}
