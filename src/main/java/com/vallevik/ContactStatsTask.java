package com.vallevik;

import android.content.SharedPreferences;

import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupConversation;
import com.vallevik.notification.NotificationBadge;

import java.util.List;

/**
 * Computes the chat badge. As a side effect it stores contact and chat counts in app preferences.
 */
public final class ContactStatsTask extends BackgroundTask {
    final NotificationCounts owner;

    public ContactStatsTask(NotificationCounts owner) {
        this.owner = owner;
    }

    @Override
    protected final Object compute() {
        // Without either model the badge is empty and no counts are stored.
        if (this.owner.messaging == null || this.owner.settings == null) {
            return new NotificationBadge(false, 0);
        }
        // Missing values count as false.
        boolean z = (this.owner.messaging.getGlobal("hasNewMessage").json.optBoolean("value", false) || this.owner.settings.getGroupsGlobal("unseenUpdates").getValueJson().optBoolean("chats", false)) || this.owner.messaging.getGlobal("hasNewSystemMessage").json.optBoolean("value", false);
        int i2 = 0;
        // Counts group chats that have unread messages, not the messages themselves.
        for (GroupConversation t : (List<GroupConversation>) (List) this.owner.settings.getGroupConversations().get()) {
            i2 = t.unreadCount > 0 ? i2 + 1 : i2;
        }
        int size = ((List) this.owner.messaging.getEntitlementList().get()).size();
        int size2 = ((List) this.owner.messaging.getContacts().get()).size();
        int size3 = ((List) this.owner.settings.getGroups().get()).size();
        int d = Alaska.getContactsManager().getOuterCircle().getCount();
        SharedPreferences.Editor edit = Alaska.getDefaultSharedPreferences().edit();
        edit.putInt("mixpanel_number_of_contacts", size2);
        edit.putInt("mixpanel_number_of_outer_circle_contacts", d);
        edit.putInt("mixpanel_number_of_active_chats", size);
        edit.putInt("mixpanel_number_of_active_group_chats", i2);
        edit.putInt("mixpanel_number_of_groups", size3);
        edit.apply();
        // The count adds unread group chats to all active chats, e.g. 2 unread groups and 5 active
        // chats give 7.
        return new NotificationBadge(z, i2 + size);
    }
}
