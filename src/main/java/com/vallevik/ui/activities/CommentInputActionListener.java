package com.vallevik.ui.activities;

import com.vallevik.ui.PanelHost;
import com.vallevik.ui.QuickShareBaseView;
import com.vallevik.ui.QuickShareGlympseView;

/**
 * Panel host for the comment input of a channel post: the action button sends the comment and
 * a keyboard request opens the keyboard for the same reply. Comments take no camera, location,
 * voice note or attachment.
 */
final class CommentInputActionListener implements PanelHost {
    final ViewChannelPostActivity activity;

    CommentInputActionListener(ViewChannelPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onActionClicked() {
        ViewChannelPostActivity.sendComment(this.activity);
        return true;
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
    }

    @Override
    public final void onLowerPanelClosed() {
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
        this.activity.showCommentInput(this.activity.parentCommentId);
    }

    @Override
    public final void onDropboxClicked() {
    }

    @Override
    public final void onFileClicked() {
    }

    @Override
    public final void onEnterPressed() {
        ViewChannelPostActivity.sendComment(this.activity);
    }
}
