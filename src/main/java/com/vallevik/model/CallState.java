package com.vallevik.model;

/**
 * How a voice or video call ended, as a call event records it.
 */
public enum CallState {
    Ended,
    Disconnected,
    Missed,
    Busy,
    Unavailable,
    Cancelled,
    Declined,
    ConnectionError;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static CallState parse(String name) {
        for (CallState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return null;
    }
}
