/*
 * Click handler for the attachment view's remove control that logs the click, then has the
 * conversation activity show the undo prompt for the removed attachment.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class GroupRemoveAttachmentListener implements View.OnClickListener {
    final GroupConversationActivity activity;

    GroupRemoveAttachmentListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Logger.info("mAttachmentView RemoveAttachment Clicked", GroupConversationActivity.class);
        this.activity.showAttachmentDeletedUndo();
    }
}
