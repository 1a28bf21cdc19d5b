package com.vallevik.notification;

/**
 * What a tab's badge shows: whether it is lit and the count beside it.
 */
public class NotificationBadge {
    public final boolean active;
    public final int count;

    public NotificationBadge(boolean active, int count) {
        this.active = active;
        this.count = count;
    }
}
