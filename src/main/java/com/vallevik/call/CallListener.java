package com.vallevik.call;

/**
 * Hears the voice call model's changes.
 */
public interface CallListener {
    /**
     * The call changed; recreateOptionsMenu says whether screens should rebuild their menus.
     */
    void onChanged(boolean recreateOptionsMenu);

    void onCallStarted();

    void onCallEnded();

    /**
     * The call's state changed.
     */
    void onStateChanged();

    /**
     * Asks the listener to show the screen of the call in progress.
     */
    void openCallScreen();
}
