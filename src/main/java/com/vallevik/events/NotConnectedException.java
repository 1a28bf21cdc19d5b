package com.vallevik.events;

/**
 * Thrown when a request can't be sent because the connection to the core is down.
 */
public class NotConnectedException extends RuntimeException {
    public NotConnectedException(String message) {
        super(message);
    }
}
