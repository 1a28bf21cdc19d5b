package com.vallevik.ui.messages;

import com.vallevik.model.Message2;

/**
 * Callbacks from message bubbles to the screen that hosts them.
 */
public interface MessageActionListener {
    void resendPassphrase();

    void onMessageSelected(Message2 message);

    void onRetry();
}
