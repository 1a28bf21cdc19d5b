package com.vallevik.ui.messages;

import com.vallevik.model.Message2;

/** Message actions interface class. **/
public interface MessageActionListener2 {

    /**
     * Callbacks for actions triggered on a single message bubble.
     */
    void onMessage(Message2 message);

    void onMessageWithDelay(Message2 message, long delayMillis);

}
