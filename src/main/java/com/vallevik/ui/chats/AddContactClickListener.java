/*
 * Logs each add-contact tap as a user action, then asks the hosting main screen to show its invite
 * options.
 */
package com.vallevik.ui.chats;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ui.activities.MainActivity;

/**
 * The add-contact buttons show the main screen's invite options (barcode, PIN, e-mail, ...).
 */
final class AddContactClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    AddContactClickListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public final void onClick(View v) {
        Logger.userAction("Add Contact Clicked", ContactsFragment.class);
        // A fragment hosted by another activity, or detached so that getActivity returns null,
        // gets only the log entry, because instanceof is false for null.
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).showInviteOptions();
        }
    }
}
