/*
 * Looks up the edited user by the activity's userUri in the global bbmds model. The returned
 * Contact may still be MAYBE or NO, so readers check exists before using it.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.BackgroundTask;
import com.vallevik.model.Contact;

/**
 * The user whose name is being edited.
 */
final class ProfileProvider extends BackgroundTask<Contact> {
    final EditProfileNameActivity activity;

    ProfileProvider(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Contact compute() {
        return Alaska.getBbmdsModel().getUser(this.activity.userUri);
    }
}
