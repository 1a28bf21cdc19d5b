/*
 * Shows the activity's support action bar again when run on the UI handler.
 */
package com.vallevik.ui.activities;

/**
 * Posted when the panel closes in landscape.
 */
final class KeyboardHideRunnable implements Runnable {
    final KeyboardVisibilityListener listener;

    KeyboardHideRunnable(KeyboardVisibilityListener keyboardVisibilityListener) {
        listener = keyboardVisibilityListener;
    }

    @Override
    public final void run() {
        // Undoes the hide done by KeyboardShowRunnable.
        listener.activity.getSupportActionBar().show();
    }
}
