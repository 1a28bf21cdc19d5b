package com.vallevik.ui.activities;

import com.vallevik.events.ActionListener;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Fills the name field once the user is known: the own display name, or a contact's nickname
 * falling back to the contact's display name.
 */
final class ProfileObserver extends ActionListener {
    final EditProfileNameActivity activity;

    ProfileObserver(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        Contact user = this.activity.profileProvider.get();
        if (user.exists != TriState.YES) {
            return false;
        }
        String name = this.activity.isSelf || user.nickname.isEmpty() ? user.displayName : user.nickname;
        this.activity.displayNameEdit.setText(name);
        this.activity.displayNameEdit.setSelection(this.activity.displayNameEdit.length());
        return true;
    }
}
