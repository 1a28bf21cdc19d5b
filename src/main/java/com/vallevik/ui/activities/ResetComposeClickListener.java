/*
 * Forwards a click to the conversation activity's undo-delete prompt; the view is ignored and
 * nothing else is done.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class ResetComposeClickListener implements View.OnClickListener {

    final ConversationActivity activity;

    ResetComposeClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showUndoDelete();
    }
}
