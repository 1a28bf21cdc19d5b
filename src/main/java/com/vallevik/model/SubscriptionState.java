package com.vallevik.model;

import org.json.JSONObject;

/**
 * The user's subscription, from the "state" of the "subscriptionState" global's value.
 */
public enum SubscriptionState {
    UNKNOWN("Unknown"),
    SUBSCRIBED("Subscribed");

    private final String value;

    SubscriptionState(String value) {
        this.value = value;
    }

    /**
     * The constant whose text is the value's "state"; UNKNOWN for a null value or any other text.
     */
    public static SubscriptionState fromJson(JSONObject value) {
        if (value != null) {
            String state = value.optString("state");
            for (SubscriptionState subscription : values()) {
                if (subscription.value.equals(state)) {
                    return subscription;
                }
            }
        }
        return UNKNOWN;
    }
}
