package com.vallevik.ui.callbacks;

import com.vallevik.protocol.EventMessage;

/**
 * Told of the core's messages it was registered for with UiHelper: the reply that carries a
 * request's cookie, or messages of a type (mostly a request's error type). A callback that takes
 * every such message overrides onMessage; one that only reacts to errors overrides onError, which
 * onMessage calls by default.
 */
public interface ErrorCallback {
    default void onMessage(EventMessage message) {
        onError(message);
    }

    default void onError(EventMessage message) {
    }
}
