package com.vallevik.ui.messages;

import com.vallevik.model.Message;

/** Message actions interface class. **/
public interface MessageActionListener2 {

    /**
     * Callbacks for actions triggered on a single message bubble.
     */
    void onMessage(Message message);

    void onMessageWithDelay(Message message, long delayMillis);

}
