package com.vallevik.ui.activities;

import com.vallevik.util.ActivityUtils;

/**
 * Puts the focus in the PIN field and shows the keyboard.
 */
final class PinFieldRunnable implements Runnable {
    private final InviteActivity activity;

    PinFieldRunnable(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pinField.requestFocus();
        ActivityUtils.setSoftKeyboardVisible(activity, true);
    }
}
