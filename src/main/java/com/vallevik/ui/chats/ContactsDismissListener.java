package com.vallevik.ui.chats;

import android.content.DialogInterface;

import com.vallevik.util.ActivityUtils;

final class ContactsDismissListener implements DialogInterface.OnDismissListener {
    final ContactsFragment fragment;

    ContactsDismissListener(final ContactsFragment contactsFragment) {
        super();
        this.fragment = contactsFragment;
    }

    /**
     * Hides the activity's soft keyboard whenever the dialog using this listener is
     * dismissed.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        ActivityUtils.setSoftKeyboardVisible(fragment.getActivity(), false);
    }
}
