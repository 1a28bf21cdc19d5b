package com.vallevik.model;

/**
 * The outcome of resolving a custom (vanity) PIN to a PIN (the "result" of a
 * "resolveVanityPinResult" event): toString gives the core's text.
 */
public enum ResolveResult {
    SUCCESS("Success"),
    NOT_FOUND("NotFound"),
    TEMPORARY_FAILURE("TemporaryFailure");

    private final String value;

    ResolveResult(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * The constant whose text is result; TEMPORARY_FAILURE for null or any other text.
     */
    public static ResolveResult parse(String result) {
        for (ResolveResult resolveResult : values()) {
            if (resolveResult.value.equals(result)) {
                return resolveResult;
            }
        }
        return TEMPORARY_FAILURE;
    }
}
