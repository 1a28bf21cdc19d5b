package com.vallevik.ui.chats;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Handles touch events on the tab's contact list by hiding the soft keyboard.
 */
final class ContactsTouchListener implements View.OnTouchListener {
    /**
     * Reference to the {@link ContactsFragment} that instantiated this object.
     */
    final ContactsFragment fragment;

    /**
     * Construct a new {@link ContactsTouchListener}.
     *
     * @param contactsFragment The Contacts fragment.
     */
    ContactsTouchListener(final ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Every path returns false, so the touch still reaches the list after the keyboard is
        // hidden.
        if (!fragment.isAdded()) {
            return false;
        }

        // Without a window or a focused view there is no token to hide the keyboard from.
        if (fragment.getActivity().getWindow() == null
                || fragment.getActivity().getWindow().getCurrentFocus() == null) {
            return false;
        }

        InputMethodManager imm =
            (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.hideSoftInputFromWindow(fragment.getActivity().getWindow()
                .getCurrentFocus().getWindowToken(), 0);
        }

        // Focus is cleared even when no input method manager was available.
        fragment.getActivity().getWindow().getCurrentFocus().clearFocus();

        return false;
    }
}
