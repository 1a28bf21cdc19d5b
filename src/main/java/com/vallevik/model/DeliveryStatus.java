package com.vallevik.model;

/**
 * How far an outgoing message has got: pending, being sent, sent, delivered, read, or failed.
 */
public enum DeliveryStatus {
    Pending,
    Sending,
    Sent,
    Delivered,
    Read,
    Failed;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static DeliveryStatus parse(String name) {
        for (DeliveryStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
