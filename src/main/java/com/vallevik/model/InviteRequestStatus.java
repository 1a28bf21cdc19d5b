package com.vallevik.model;

/**
 * Where a request to invite someone into a multi-person chat stands: waiting for an answer,
 * accepted or denied.
 */
public enum InviteRequestStatus {
    Pending,
    Accepted,
    Denied;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static InviteRequestStatus parse(String name) {
        for (InviteRequestStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
