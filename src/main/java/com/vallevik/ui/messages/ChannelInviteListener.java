package com.vallevik.ui.messages;

import com.vallevik.model.Message;

/** The actions of a channel invite bubble: preview the channel, and join it. **/
public interface ChannelInviteListener {

    /**
     * Callbacks for actions triggered on a single message bubble.
     */
    void onMessage(Message message);

    void onMessageWithDelay(Message message, long delayMillis);

}
