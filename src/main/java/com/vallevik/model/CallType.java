package com.vallevik.model;

/**
 * Whether a call was a voice or a video call.
 */
public enum CallType {
    Voice,
    Video;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static CallType parse(String name) {
        for (CallType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
