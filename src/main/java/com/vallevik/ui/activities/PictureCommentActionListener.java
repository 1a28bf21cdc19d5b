package com.vallevik.ui.activities;

import com.vallevik.ui.PanelHost;
import com.vallevik.ui.QuickShareBaseView;
import com.vallevik.ui.QuickShareGlympseView;

/**
 * Panel host for the comment input of a group picture: the send button and Enter send the
 * comment; while a lower panel is open the overlay stays. Comments take no camera, location,
 * voice note or attachment.
 */
final class PictureCommentActionListener implements PanelHost {
    final GroupPictureCommentsActivity activity;

    PictureCommentActionListener(GroupPictureCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onActionClicked() {
        return false;
    }

    @Override
    public final void onCameraClicked() {
    }

    @Override
    public final QuickShareGlympseView getGlympseView() {
        return null;
    }

    @Override
    public final void onLowerPanelOpened() {
        this.activity.cancelHideTimer();
    }

    @Override
    public final void onLowerPanelClosed() {
        this.activity.restartHideTimer();
    }

    @Override
    public final QuickShareBaseView getVoiceNoteView() {
        return null;
    }

    @Override
    public final QuickShareBaseView getAttachmentView() {
        return null;
    }

    @Override
    public final void onKeyboardRequested() {
        GroupPictureCommentsActivity.sendComment(this.activity);
    }

    @Override
    public final void onDropboxClicked() {
    }

    @Override
    public final void onFileClicked() {
    }

    @Override
    public final void onEnterPressed() {
        GroupPictureCommentsActivity.sendComment(this.activity);
    }
}
