/*
 * Re-reads the profile's user from the global bbmds model each time the listener is notified of a
 * change.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Shows the profile's cloud directory area and the name its attributes give.
 */
final class ProfileContactListener extends LifecycleListener {
    final ViewProfileActivity activity;

    ProfileContactListener(ViewProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        Contact user = Alaska.getBbmdsModel().getUser(activity.userUri);
        // Both MAYBE and NO leave the views untouched until the user reads as YES.
        if (user.exists != TriState.YES) {
            return;
        }
        activity.updateCloudDirectory(user);
        activity.showCloudDirectoryName(user.profileJson);
    }
}
