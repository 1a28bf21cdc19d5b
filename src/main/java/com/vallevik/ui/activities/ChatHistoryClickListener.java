/*
 * Reacts to a tap on the chat history checkbox only when its state differs from the core service's
 * backup flag. Checking the box opens a warning dialog, and ChatHistoryCancelListener or
 * ChatHistoryConfirmListener then settles the outcome. Unchecking it writes the new setting
 * straight away.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.R;
import com.vallevik.ui.dialogs.InfoDialogFragment;

final class ChatHistoryClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ChatHistoryClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        InfoDialogFragment infoDialogFragment;
        if (this.activity.chatHistoryCheckBox.isChecked() != this.activity.coreService.hasDataBackup()) {
            // Called before the branch, so both the dialog path and the direct write record the
            // change.
            SettingsActivity.markNotificationsChanged(this.activity);
            if (this.activity.chatHistoryCheckBox.isChecked()) {
                infoDialogFragment = InfoDialogFragment.newInstance(this.activity, true);
                InfoDialogFragment configuredDialog = infoDialogFragment.setTitleRes(R.string.settings_activity_chat_history).setMessageRes(R.string.settings_activity_chat_history_warning).setNegativeButtonRes(R.string.cancel_narrowbutton).setPositiveButtonRes(R.string.button_continue);
                configuredDialog.negativeListener = new ChatHistoryCancelListener(this);
                configuredDialog.positiveListener = new ChatHistoryConfirmListener(this);
                // Nothing is written here; backup is turned on only from the dialog's positive
                // button.
                infoDialogFragment.showWithTransaction();
                return;
            }
            // Reached only when the box is unchecked, so this always writes false.
            this.activity.coreService.setDataBackup(this.activity.chatHistoryCheckBox.isChecked());
        }
    }
}
