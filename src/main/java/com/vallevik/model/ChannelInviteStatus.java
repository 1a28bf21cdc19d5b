package com.vallevik.model;

/**
 * Where a channel invitation stands: pending until accepted, or failed with an error.
 */
public enum ChannelInviteStatus {
    Pending,
    Accepted,
    Error;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static ChannelInviteStatus parse(String name) {
        for (ChannelInviteStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
