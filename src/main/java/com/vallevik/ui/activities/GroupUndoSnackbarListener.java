/*
 * Reacts to the undo snackbar closing: clears the pending-undo flag, shows the attachment area
 * again, drops the activity's snackbar reference and hides the soft keyboard.
 */
package com.vallevik.ui.activities;

import com.vallevik.bali.ui.snackbar.SnackbarListener;
import com.vallevik.util.ActivityUtils;

final class GroupUndoSnackbarListener implements SnackbarListener {
    final GroupConversationActivity activity;

    GroupUndoSnackbarListener(GroupConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.undoPending = false;
        this.activity.setAttachmentShown(true);
        // Set to null so the activity does not keep the dismissed snackbar.
        this.activity.undoSnackbar = null;
        ActivityUtils.setSoftKeyboardVisible(this.activity, false);
    }
}
