/*
 * Handles the right button of the dialog shown for a group restore that failed but may be retried.
 * It logs the tap, sends a GroupRestoreRetryMessage carrying the stored restore status id through
 * the groups model, then dismisses the dialog.
 */
package com.vallevik.ui.chats;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.groups.AppData;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupRestoreRetryMessage;

// Retry procedure for the group restore
final class RetryRestoreClickListener implements DialogInterface.OnClickListener {

    final GroupsFragment fragment;
    final String groupId;

    RetryRestoreClickListener(GroupsFragment fragment, String groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.userAction("showGroupRestoreStatusDialog RightButton Clicked", GroupsFragment.class);
        AppData rc = Alaska.getGroupsModel();
        // The groups model is cast to ChatRequestSender to send the message, as in the delete
        // listener.
        GroupRestoreRetryMessage restoreMessageRequest = new GroupRestoreRetryMessage(this.groupId);
        ((ChatRequestSender)rc).send(restoreMessageRequest);
        // The dialog closes right after the send call returns.
        dialog.dismiss();
    }
}
