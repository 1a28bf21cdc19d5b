/*
 * Positive-button handler for the chat history warning dialog. It logs the tap, turns data backup
 * on through the core service of the owning settings screen, and dismisses the dialog.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class ChatHistoryConfirmListener implements DialogInterface.OnClickListener {
    final ChatHistoryClickListener clickListener;

    ChatHistoryConfirmListener(ChatHistoryClickListener chatHistoryClickListener) {
        this.clickListener = chatHistoryClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Logger.userAction("mKeepChatHistory Dialog RightButton Clicked", SettingsActivity.class);
        // The box was already checked when the dialog opened, so only the service setting needs to
        // change.
        this.clickListener.activity.coreService.setDataBackup(true);
        dialogInterface.dismiss();
    }
}
