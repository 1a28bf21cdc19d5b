package com.vallevik.ui.activities;

import com.vallevik.bali.ui.snackbar.SnackbarListener;

/**
 * The undo action of the removed-content snackbar: the removal is taken back, the attachment or
 * context shows again and the bar is forgotten.
 */
final class PrivateChatUndoListener implements SnackbarListener {
    final PrivateConversationActivity activity;

    PrivateChatUndoListener(PrivateConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        PrivateConversationActivity.clearUndoPending(this.activity);
        PrivateConversationActivity.showAttachmentView(this.activity);
        PrivateConversationActivity.clearUndoBar(this.activity);
    }
}
