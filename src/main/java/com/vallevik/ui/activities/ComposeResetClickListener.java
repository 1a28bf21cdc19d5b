/*
 * Click listener that asks the conversation activity to show its undo-delete prompt, and keeps no
 * state of its own.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ComposeResetClickListener implements View.OnClickListener {

    final ConversationActivity activity;

    ComposeResetClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showUndoDelete();
    }
}
