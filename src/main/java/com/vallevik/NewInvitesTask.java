package com.vallevik;

import com.vallevik.events.BackgroundTask;
import com.vallevik.notification.NotificationBadge;

/**
 * Computes the invites splat of the drawer: lit while the messaging or the groups model has a new
 * invite (their "hasNewInvite" globals, which InvitesActivity clears when the invites are shown).
 * It has no count.
 */
public final class NewInvitesTask extends BackgroundTask {
    final NotificationCounts owner;

    public NewInvitesTask(NotificationCounts owner) {
        this.owner = owner;
    }

    @Override
    protected final Object compute() {
        // Without either model the splat is off.
        if (this.owner.messaging == null || this.owner.settings == null) {
            return new NotificationBadge(false, 0);
        }
        boolean hasNewInvite = this.owner.messaging.hasNewInvite() || this.owner.settings.getGroupsGlobal("hasNewInvite").json.optBoolean("value", false);
        return new NotificationBadge(hasNewInvite, 0);
    }
}
