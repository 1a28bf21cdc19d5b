/*
 * Click listener for the attachment view's remove action: it logs the click and then shows the
 * activity's undo-delete prompt, like the compose reset listeners.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class RemoveAttachmentClickListener implements View.OnClickListener {

    final ConversationActivity activity;

    RemoveAttachmentClickListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override
    public void onClick(View view) {
        Logger.info("mAttachmentView RemoveAttachment Clicked", ConversationActivity.class);
        activity.showUndoDelete();
    }
}
