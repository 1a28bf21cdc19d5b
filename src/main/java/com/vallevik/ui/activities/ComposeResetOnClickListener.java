/*
 * Click listener that only forwards the click to the conversation activity's undo-delete prompt
 * and ignores the clicked view.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ComposeResetOnClickListener implements View.OnClickListener {

    final ConversationActivity activity;

    ComposeResetOnClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showUndoDelete();
    }
}
