package com.vallevik.model;

/**
 * How far a private chat's secure session has come; only an established one may be used.
 */
public enum SessionState {
    STATE_NONE,
    STATE_PENDING,
    STATE_ESTABLISHED,
    STATE_CLOSED;

    /**
     * The constant of that name; STATE_NONE for null or any other text.
     */
    public static SessionState parse(String name) {
        for (SessionState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return STATE_NONE;
    }
}
