package com.vallevik.model;

/**
 * Whether the user is entitled to a feature (the "state" of a feature's global, such as
 * "vanityPinEntitlement"): toString gives the core's text.
 */
public enum EntitlementState {
    NOT_ENTITLED("NotEntitled"),
    ENTITLED("Entitled");

    private final String value;

    EntitlementState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * The constant whose text is state; NOT_ENTITLED for null or any other text.
     */
    public static EntitlementState fromString(String state) {
        for (EntitlementState entitlement : values()) {
            if (entitlement.value.equals(state)) {
                return entitlement;
            }
        }
        return NOT_ENTITLED;
    }
}
