/*
 * Click handler that asks the conversation activity to show the undo prompt for a removed
 * attachment, the same action GroupRemoveAttachmentListener takes but without logging.
 */
package com.vallevik.ui.activities;

import android.view.View;

final class GroupAttachmentClickListener implements View.OnClickListener {
    final GroupConversationActivity activity;

    GroupAttachmentClickListener(GroupConversationActivity groupConversationActivity) {
        this.activity = groupConversationActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.showAttachmentDeletedUndo();
    }
}
