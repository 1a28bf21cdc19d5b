/*
 * Callbacks that message bubbles use to report user actions to their host.
 */
package com.vallevik.ui.messages;

import com.vallevik.model.Message;

public interface MessageActionListener {
    void resendPassphrase();

    void onMessageSelected(Message message);

    void onRetry();
}
