package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Shows the profile's user: name (also in the toolbar), avatar, status message and PIN. Once the
 * own profile has loaded, its status message can be edited.
 */
final class ProfileUserListener extends LifecycleListener {
    final ViewProfileActivity activity;

    ProfileUserListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        Contact user = Alaska.getBbmdsModel().getUser(activity.userUri);
        if (user.exists != TriState.YES) {
            return;
        }
        String name = MessageUtils.getDisplayName(user);
        activity.displayNameView.setText(name);
        activity.toolbarTitleView.setText(name);
        activity.avatarView.setContent(user);
        activity.statusMessageView.setText(user.personalMessage);
        activity.pinView.setPin(user.pin);
        activity.profileNameLoaded = activity.userIsSelf;
    }
}
