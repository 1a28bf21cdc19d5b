package com.vallevik.ui;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Puts the local user's PIN into the PIN view once the user is known.
 */
final class ProfilePinViewObserver extends ActionListener {
    private final ProfilePinView view;

    ProfilePinViewObserver(ProfilePinView view) {
        this.view = view;
    }

    @Override
    protected boolean attempt() {
        Contact user = Alaska.getBbmdsModel().getCurrentUser();
        if (user.exists == TriState.MAYBE) {
            return false;
        }
        view.setPin(user.pin);
        return true;
    }
}
