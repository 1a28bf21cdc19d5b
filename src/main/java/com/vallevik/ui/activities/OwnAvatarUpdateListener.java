/*
 * Each change reads the current user from the model and hands their avatar to the activity's
 * avatar image.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Shows the user's own current avatar in AvatarViewerActivity.
 */
final class OwnAvatarUpdateListener extends LifecycleListener {
    final AvatarViewerActivity activity;

    OwnAvatarUpdateListener(AvatarViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        BbmdsModel bbmds = Alaska.getBbmdsModel();
        Contact user = bbmds.getCurrentUser();
        // While the user is MAYBE or NO the image keeps whatever it showed, and the avatar is
        // looked up by both uri and avatarHash.
        if (user.exists == TriState.YES) {
            this.activity.avatarImage.setObservableImage(bbmds.getAvatar(user.uri, user.avatarHash));
        }
    }
}
