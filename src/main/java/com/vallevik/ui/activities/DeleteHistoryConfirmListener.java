/*
 * Positive-button handler for the delete chat history dialog. It dismisses the dialog, sends a
 * ClearChatHistoryRequest through the core service, then opens a progress dialog and passes it to
 * SettingsActivity.scheduleDialogTask.
 */
package com.vallevik.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.ClearChatHistoryRequest;

final class DeleteHistoryConfirmListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DeleteHistoryConfirmListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Logger.userAction("onDeleteChatHistoryClicked Dialog RightButton Clicked", SettingsActivity.class);
        // Dismissing first keeps the confirmation and progress dialogs from showing together.
        dialogInterface.dismiss();
        this.activity.coreService.send(new ClearChatHistoryRequest());
        SettingsActivity.scheduleDialogTask(this.activity, ProgressDialog.show(this.activity, null, this.activity.getResources().getString(R.string.settings_activity_deleting_chat_history)));
    }
}
