package com.vallevik.events;

import com.vallevik.protocol.EventMessage;

/**
 * Told of each message from the core, and of a reset of the connection's state.
 */
public interface EventListener {
    void onEvent(EventMessage message);

    void onReset();
}
