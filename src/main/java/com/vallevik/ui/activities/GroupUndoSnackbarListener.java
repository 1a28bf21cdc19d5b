package com.vallevik.ui.activities;

import com.vallevik.bali.ui.snackbar.SnackbarUndoListener;

final class GroupUndoSnackbarListener implements SnackbarUndoListener {
    final GroupConversationActivity activity;

    GroupUndoSnackbarListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUndo() {
        // Undo runs three activity steps in this fixed order and then hides the keyboard.
        GroupConversationActivity.access$3300(this.activity);
        GroupConversationActivity.access$3400(this.activity);
        GroupConversationActivity.access$3500(this.activity);
        this.activity.inputPanel.hideKeyboard();
    }
}
