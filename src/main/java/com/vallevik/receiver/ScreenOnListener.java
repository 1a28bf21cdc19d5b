package com.vallevik.receiver;

/**
 * Told by ScreenOnReceiver when the screen turns on.
 */
public interface ScreenOnListener {
    void onScreenOn();
}
