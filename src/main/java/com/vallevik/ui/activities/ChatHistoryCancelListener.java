/*
 * Negative-button handler for the chat history warning dialog. It logs the tap, unchecks the
 * settings screen's chat history box and dismisses the dialog, without changing the backup
 * setting.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.Logger;

final class ChatHistoryCancelListener implements DialogInterface.OnClickListener {
    final ChatHistoryClickListener clickListener;

    ChatHistoryCancelListener(ChatHistoryClickListener chatHistoryClickListener) {
        this.clickListener = chatHistoryClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Logger.userAction("mKeepChatHistory Dialog LeftButton Clicked", SettingsActivity.class);
        // The dialog only opens when the box was checked while backup was off, so unchecking puts
        // the box back in line with the service.
        this.clickListener.activity.chatHistoryCheckBox.setChecked(false);
        dialogInterface.dismiss();
    }
}
