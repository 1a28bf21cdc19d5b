package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * What the groups model's requests are sent through.
 */
public interface ChatRequestSender {
    /**
     * Sends the request to the core; what it changes comes back as events.
     */
    void send(Request request);
}
