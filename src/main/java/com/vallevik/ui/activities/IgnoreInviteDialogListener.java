package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.model.MessageRequests;
import com.vallevik.ui.dialogs.CheckBoxDialog;

final class IgnoreInviteDialogListener implements DialogInterface.OnClickListener {
    final ReceivedPendingInviteActivity activity;
    final CheckBoxDialog checkBoxDialog;

    IgnoreInviteDialogListener(ReceivedPendingInviteActivity activity, CheckBoxDialog checkBoxDialog) {
        this.activity = activity;
        this.checkBoxDialog = checkBoxDialog;
    }

    /**
     * Deletes the pending invite; the first checkbox blocks future invites, the second sends the
     * decline response. Then the dialog and the activity close.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.service.send(MessageRequests.deletePendingContact(this.activity.pendingContactId,
                this.checkBoxDialog.isFirstChecked(), this.checkBoxDialog.isSecondChecked()));
        dialog.dismiss();
        this.activity.finish();
    }
}
