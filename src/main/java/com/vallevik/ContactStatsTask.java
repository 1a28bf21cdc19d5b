/*
 * Computes the chat badge in the background from the owner's messaging and group models. It also
 * records contact, chat and group counts as analytics integers in the default shared preferences.
 * When either model is null, it returns an unflagged badge of 0.
 */
package com.vallevik;

import android.content.SharedPreferences;

import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.GroupConversation;
import com.vallevik.notification.NotificationBadge;

import java.util.List;

public final class ContactStatsTask extends BackgroundTask {
    final NotificationCounts owner;

    public ContactStatsTask(NotificationCounts owner) {
        this.owner = owner;
    }

    @Override
    protected final Object compute() {
        if (this.owner.messaging == null || this.owner.settings == null) {
            return new NotificationBadge(false, 0);
        }
        // The flag is set if any of three sources reports news: a new message, unseen group chats,
        // or a new system message; missing keys count as false.
        boolean hasNew = (this.owner.messaging.getGlobal("hasNewMessage").json.optBoolean("value", false) || this.owner.settings.getGroupsGlobal("unseenUpdates").getValueJson().optBoolean("chats", false)) || this.owner.messaging.getGlobal("hasNewSystemMessage").json.optBoolean("value", false);
        int unreadGroupChats = 0;
        // This counts conversations with any unread messages, not the messages themselves; for
        // example, unread counts 3, 0 and 1 give 2.
        for (GroupConversation groupConversation : (List<GroupConversation>) (List) this.owner.settings.getGroupConversations().get()) {
            unreadGroupChats = groupConversation.unreadCount > 0 ? unreadGroupChats + 1 : unreadGroupChats;
        }
        int activeChats = ((List) this.owner.messaging.getEntitlementList().get()).size();
        int contacts = ((List) this.owner.messaging.getContacts().get()).size();
        int groups = ((List) this.owner.settings.getGroups().get()).size();
        int outerCircleContacts = Alaska.getContactsManager().getOuterCircle().getCount();
        // apply writes asynchronously, so the stored counts can lag behind the returned badge.
        SharedPreferences.Editor edit = Alaska.getDefaultSharedPreferences().edit();
        edit.putInt("mixpanel_number_of_contacts", contacts);
        edit.putInt("mixpanel_number_of_outer_circle_contacts", outerCircleContacts);
        edit.putInt("mixpanel_number_of_active_chats", activeChats);
        edit.putInt("mixpanel_number_of_active_group_chats", unreadGroupChats);
        edit.putInt("mixpanel_number_of_groups", groups);
        edit.apply();
        // The badge number is the unread group chat count plus the size of the entitlement list.
        return new NotificationBadge(hasNew, unreadGroupChats + activeChats);
    }
}
