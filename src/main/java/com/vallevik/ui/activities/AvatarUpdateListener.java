/*
 * Each change re-reads the viewed user's contact from the model. Once that contact exists and the
 * activity's image view is set, it binds the avatar for the contact's URI and hash to the view,
 * then flags the activity that the avatar is loaded.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Shows the current avatar of the viewed user in ImageViewerActivity, and marks it loaded.
 */
final class AvatarUpdateListener extends LifecycleListener {
    final ImageViewerActivity activity;

    AvatarUpdateListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        Contact contact = bbmds.getUser(this.activity.avatarUserUri);
        // If the contact does not exist yet or the image view is null, this call leaves the screen
        // untouched.
        if (contact.exists == TriState.YES && this.activity.imageView != null) {
            this.activity.imageView.setObservableImage(bbmds.getAvatar(contact.uri, contact.avatarHash));
            ImageViewerActivity.markAvatarLoaded(this.activity);
        }
    }
}
