/*
 * Lazily creates and reuses one background badge task per section, and each task reads the models
 * held here. Each getter builds its task on its first call and returns that same instance
 * afterwards, so all callers share one task and its results. The tasks reach the models through
 * the public final fields.
 */
package com.vallevik;

import com.vallevik.ads.AdsModel;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.AppData;
import com.vallevik.model.BbmdsModel;
import com.vallevik.notification.NotificationBadge;

/**
 * Shares the messaging, group and ads models among the badge tasks. ContactStatsTask,
 * NewUpdatesTask and NewInvitesTask check messaging and settings for null.
 */
public final class NotificationCounts {
    private BackgroundTask<NotificationBadge> chatStatsCache = null;
    public final AdsModel contacts;
    private BackgroundTask<NotificationBadge> groupStatsCache = null;
    private BackgroundTask<NotificationBadge> invitesSplatCache = null;
    private BackgroundTask<NotificationBadge> channelsSplatCache = null;
    /**
     * May be null; the chat and update tasks then return an empty badge instead of reading it.
     */
    public final BbmdsModel messaging;
    public final AppData settings;
    private BackgroundTask<NotificationBadge> updateStatsCache = null;

    public NotificationCounts(BbmdsModel messagingModel, AppData settings, AdsModel contactsModel) {
        this.contacts = contactsModel;
        this.messaging = messagingModel;
        this.settings = settings;
    }

    public final BackgroundTask<NotificationBadge> getChatStats() {
        // Created on the first call only; every later call returns this same task.
        if (this.chatStatsCache == null) {
            this.chatStatsCache = new ContactStatsTask(this);
        }
        return this.chatStatsCache;
    }

    public final BackgroundTask<NotificationBadge> getUpdateStats() {
        if (this.updateStatsCache == null) {
            this.updateStatsCache = new NewUpdatesTask(this);
        }
        return this.updateStatsCache;
    }

    public final BackgroundTask<NotificationBadge> getGroupStats() {
        if (this.groupStatsCache == null) {
            this.groupStatsCache = new GroupUpdatesTask(this);
        }
        return this.groupStatsCache;
    }

    public final BackgroundTask<NotificationBadge> getInvitesSplat() {
        if (this.invitesSplatCache == null) {
            this.invitesSplatCache = new NewInvitesTask(this);
        }
        return this.invitesSplatCache;
    }

    public final BackgroundTask<NotificationBadge> getChannelsSplat() {
        if (this.channelsSplatCache == null) {
            this.channelsSplatCache = new ChannelsSplatTask(this);
        }
        return this.channelsSplatCache;
    }
}
