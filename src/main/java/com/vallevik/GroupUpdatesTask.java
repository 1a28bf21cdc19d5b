/*
 * Computes the groups badge in the background from the unseenUpdates groups global and stores its
 * update count for analytics.
 */
package com.vallevik;

import android.content.SharedPreferences;

import com.vallevik.events.BackgroundTask;
import com.vallevik.notification.NotificationBadge;

public final class GroupUpdatesTask extends BackgroundTask {
    final NotificationCounts owner;

    public GroupUpdatesTask(NotificationCounts owner) {
        this.owner = owner;
    }

    @Override
    protected final Object compute() {
        // The flag is set when any of events, lists, pictures or members is true; missing keys
        // count as false.
        boolean hasUnseen = ((this.owner.settings.getGroupsGlobal("unseenUpdates").getValueJson().optBoolean("events", false) || this.owner.settings.getGroupsGlobal("unseenUpdates").getValueJson().optBoolean("lists", false)) || this.owner.settings.getGroupsGlobal("unseenUpdates").getValueJson().optBoolean("pictures", false)) || this.owner.settings.getGroupsGlobal("unseenUpdates").getValueJson().optBoolean("members", false);
        int optInt = this.owner.settings.getGroupsGlobal("unseenUpdates").getValueJson().optInt("updates", 0);
        SharedPreferences.Editor edit = Alaska.getDefaultSharedPreferences().edit();
        edit.putInt("mixpanel_number_of_new_group_updates", optInt);
        edit.apply();
        // The count comes only from the updates field, separately from the flag, and is 0 when
        // that field is absent.
        return new NotificationBadge(hasUnseen, optInt);
    }
}
