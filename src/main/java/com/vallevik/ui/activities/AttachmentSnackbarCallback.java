/*
 * Runs when the attachment snackbar is dismissed: it clears the pending-undo flag and shows the
 * attachment again. When asked to, it also puts back the saved draft text, thumbnail image and
 * partner app text, and shows the keyboard.
 */
package com.vallevik.ui.activities;

import com.vallevik.bali.ui.snackbar.SnackbarListener;
import com.vallevik.util.ActivityUtils;

final class AttachmentSnackbarCallback implements SnackbarListener {

    final ConversationActivity activity;
    final boolean restoreState;

    AttachmentSnackbarCallback(ConversationActivity conversationActivity, boolean restoreState1) {
        activity = conversationActivity;
        restoreState = restoreState1;
    }

    @Override
    public void onDismiss() {
        activity.isUndoPending = false;
        activity.showAttachment();
        if (restoreState) {
            // Restore the saved input state
            activity.messageInput.setText(activity.savedDraftText);
            activity.attachmentView.getThumbnail().setObservableImage(
                    activity.contactPhoto);
            activity.partnerAppText = activity.savedPartnerAppText;
            ActivityUtils.setSoftKeyboardVisible(activity, true);
        }
        // Runs on both paths, so the send button matches whatever input is now present.
        activity.updateSendEnabled();
    }
}
