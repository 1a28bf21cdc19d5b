package com.vallevik.model;

/**
 * The kind of a channel notification, as its "type" field gives it.
 */
public enum NotificationType {
    CommentOnPost,
    CommentOnComments;

    /**
     * The type of the given name; null for a name that is none of them.
     */
    public static NotificationType parse(String name) {
        for (NotificationType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
