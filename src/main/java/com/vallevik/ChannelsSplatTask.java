package com.vallevik;

import com.vallevik.events.BackgroundTask;
import com.vallevik.notification.NotificationBadge;

/**
 * Computes the channels splat of the drawer: lit while the messaging model holds channel
 * notifications, with their count.
 */
public final class ChannelsSplatTask extends BackgroundTask<NotificationBadge> {
    final NotificationCounts owner;

    public ChannelsSplatTask(NotificationCounts owner) {
        this.owner = owner;
    }

    @Override
    protected final NotificationBadge compute() {
        // Without the messaging model the splat is off.
        if (this.owner.messaging == null) {
            return new NotificationBadge(false, 0);
        }
        int count = this.owner.messaging.queryChannelNotification().size();
        return new NotificationBadge(count > 0, count);
    }
}
