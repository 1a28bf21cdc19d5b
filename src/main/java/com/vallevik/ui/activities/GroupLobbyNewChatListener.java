package com.vallevik.ui.activities;

import android.content.DialogInterface;
import com.vallevik.ui.dialogs.InputDialog;

/**
 * The save button of the lobby's new chat dialog: starts a chat in the group on the topic entered.
 */
final class GroupLobbyNewChatListener implements DialogInterface.OnClickListener {
    final GroupLobbyActivity activity;
    final InputDialog input;

    GroupLobbyNewChatListener(GroupLobbyActivity activity, InputDialog input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new CreateGroupChatTask(this.activity, this.activity.groupUri, this.input.getText()).activate();
    }
}
