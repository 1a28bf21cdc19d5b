package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

/**
 * A click listener to be bound a button in a Dialog.
 *
 */
final class InviteToolbarClickListener implements View.OnClickListener {
    /**
     * Create a new click listener for the given Activity.
     *
     * @param activity A reference to the InviteActivity activity.
     */
    InviteToolbarClickListener(InviteActivity activity) {
        // Keeps the activity so a click can reach its contact listener.
        this.activity = activity;
    }

    /**
     * Implemented when a toolbar button is clicked.
     *
     * @param view The button being pressed.
     */
    @Override
    public void onClick(final View view) {
        // The click only logs and runs contact validation. Any further action depends on what that
        // validation does.
        Logger.userAction("mButtonToolbar onPositive button Clicked",
                InviteActivity.class);
        activity.contactListener.trigger();
    }

    /** The Activity reference. */
    private final InviteActivity activity;
}
