package com.vallevik.model;

/**
 * Where a message's recall stands: none asked for (Unspecified), pending, recalled, or failed.
 */
public enum MessageState {
    Unspecified,
    Pending,
    Recalled,
    Failed;

    /**
     * The constant of that name; Unspecified for null or any other text.
     */
    public static MessageState fromString(String name) {
        for (MessageState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return Unspecified;
    }
}
