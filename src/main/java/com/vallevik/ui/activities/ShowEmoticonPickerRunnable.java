/*
 * Wraps EditProfileNameActivity.showEmoticonPicker as a Runnable, so the call for this activity
 * can be handed on and run later.
 */
package com.vallevik.ui.activities;

final class ShowEmoticonPickerRunnable implements Runnable {
    final EditProfileNameActivity activity;

    ShowEmoticonPickerRunnable(EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditProfileNameActivity.showEmoticonPicker(this.activity);
    }
}
