/*
 * Click handler for an InputDialog that closes the dialog, reads the typed title and starts a
 * CreateGroupChatTask for the activity's groupUri.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.ui.dialogs.InputDialog;

final class CreateGroupChatDialogListener implements DialogInterface.OnClickListener {
    final GroupChatListActivity activity;
    final InputDialog input;

    CreateGroupChatDialogListener(GroupChatListActivity activity, InputDialog inputDialog) {
        this.activity = activity;
        this.input = inputDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String title = this.input.getText();
        // The title goes on as typed, with no empty check here, and the task compares it with
        // existing chat titles to detect a duplicate.
        new CreateGroupChatTask(this.activity, this.activity.groupUri, title).activate();
    }
}
