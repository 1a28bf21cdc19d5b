/*
 * Shows the soft keyboard for the given activity when run. As a Runnable, the call can be handed
 * on and run at a later point.
 */
package com.vallevik.ui.activities;

import com.vallevik.util.ActivityUtils;

final class ShowKeyboardRunnable implements Runnable {
    final EditProfileNameActivity activity;

    ShowKeyboardRunnable(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ActivityUtils.setSoftKeyboardVisible(this.activity, true);
    }
}
