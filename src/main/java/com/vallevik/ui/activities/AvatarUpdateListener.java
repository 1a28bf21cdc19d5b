package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Shows the current avatar in an avatar viewer: the given user's in ImageViewerActivity, the own
 * one in AvatarViewerActivity.
 */
final class AvatarUpdateListener extends LifecycleListener {
    final ImageViewerActivity imageViewer;
    final AvatarViewerActivity avatarViewer;

    AvatarUpdateListener(ImageViewerActivity activity) {
        this.imageViewer = activity;
        this.avatarViewer = null;
    }

    AvatarUpdateListener(AvatarViewerActivity activity) {
        this.imageViewer = null;
        this.avatarViewer = activity;
    }

    @Override
    protected final void onChanged() {
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        if (this.imageViewer != null) {
            Contact contact = bbmds.getUser(this.imageViewer.avatarUserUri);
            if (contact.exists == TriState.YES && this.imageViewer.imageView != null) {
                this.imageViewer.imageView.setObservableImage(bbmds.getAvatar(contact.uri, contact.avatarHash));
                ImageViewerActivity.markAvatarLoaded(this.imageViewer);
            }
        } else {
            Contact user = bbmds.getCurrentUser();
            if (user.exists == TriState.YES) {
                this.avatarViewer.avatarImage.setObservableImage(bbmds.getAvatar(user.uri, user.avatarHash));
            }
        }
    }
}
