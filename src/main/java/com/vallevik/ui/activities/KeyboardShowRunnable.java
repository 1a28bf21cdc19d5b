package com.vallevik.ui.activities;

/**
 * Posted when the panel opens in landscape on a non-tablet device.
 */
final class KeyboardShowRunnable implements Runnable {
    final KeyboardVisibilityListener listener;

    KeyboardShowRunnable(KeyboardVisibilityListener keyboardVisibilityListener) {
        listener = keyboardVisibilityListener;
    }

    @Override
    public final void run() {
        // Runs through uiHandler after the panel opens, not inside the visibility callback.
        listener.activity.getSupportActionBar().hide();
    }
}
