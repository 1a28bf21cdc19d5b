package com.vallevik.ui.chats;

import android.content.DialogInterface;

/**
 * When the delete dialog closes without the deletion going ahead, the pending delete count is
 * dropped, so no delete toast shows later.
 */
final class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {
    final ContactsFragment fragment;

    DeleteDialogDismissListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.pendingDeleteTotal == 0) {
            fragment.pendingDeleteCount = 0;
            fragment.pendingDeleteTotal = -1;
        }
    }
}
