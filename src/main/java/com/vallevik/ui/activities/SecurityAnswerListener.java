package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.model.MessageRequests;
import com.vallevik.ui.dialogs.InputDialog;

final class SecurityAnswerListener implements DialogInterface.OnClickListener {
    final ReceivedPendingInviteActivity activity;
    final InputDialog input;

    SecurityAnswerListener(ReceivedPendingInviteActivity activity, InputDialog inputDialog) {
        this.activity = activity;
        this.input = inputDialog;
    }

    /**
     * Accepts the pending invite with the typed answer to its security question, then closes the
     * dialog and the activity.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String answer = this.input.getText();
        this.activity.service.send(MessageRequests.acceptPendingInvite(this.activity.pendingContactId).put("securityAnswer", answer));
        dialog.dismiss();
        this.activity.finish();
    }
}
