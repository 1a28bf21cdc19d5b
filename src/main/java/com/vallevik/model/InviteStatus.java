package com.vallevik.model;

/**
 * What became of a contact invite.
 */
public enum InviteStatus {
    Accepted;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static InviteStatus parse(String name) {
        for (InviteStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
