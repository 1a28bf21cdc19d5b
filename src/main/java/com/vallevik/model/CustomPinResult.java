package com.vallevik.model;

/**
 * The outcome of setting a custom (vanity) PIN (the "result" of a "setVanityPinResult" event):
 * toString gives the core's text.
 */
public enum CustomPinResult {
    SUCCESS("Success"),
    INVALID("Invalid"),
    USED("Used"),
    RESERVED("Reserved"),
    REFUSED("Refused"),
    TEMPORARY_FAILURE("TemporaryFailure");

    private final String value;

    CustomPinResult(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * The constant whose text is result; TEMPORARY_FAILURE for null or any other text.
     */
    public static CustomPinResult parse(String result) {
        for (CustomPinResult pinResult : values()) {
            if (pinResult.value.equals(result)) {
                return pinResult;
            }
        }
        return TEMPORARY_FAILURE;
    }
}
