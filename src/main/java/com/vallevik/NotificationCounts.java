package com.vallevik;

import com.vallevik.ads.AdsModel;
import com.vallevik.events.BackgroundTask;
import com.vallevik.groups.AppData;
import com.vallevik.model.BbmdsModel;
import com.vallevik.notification.NotificationBadge;

/**
 * Shares the messaging, group and ads models among the badge tasks. ContactStatsTask and
 * NewUpdatesTask check messaging and settings for null.
 */
public final class NotificationCounts {
    public BackgroundTask<NotificationBadge> chatStats = null;
    private BackgroundTask<NotificationBadge> chatStatsCache = null;
    public final AdsModel contacts;
    public BackgroundTask<NotificationBadge> groupStats = null;
    public final BbmdsModel messaging;
    public final AppData settings;
    public BackgroundTask<NotificationBadge> updateStats = null;
    private BackgroundTask<NotificationBadge> updateStatsCache = null;

    public NotificationCounts(BbmdsModel messagingModel, AppData settings, AdsModel contactsModel) {
        this.contacts = contactsModel;
        this.messaging = messagingModel;
        this.settings = settings;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public final BackgroundTask<NotificationBadge> getChatStats() {
        if (this.chatStatsCache == null) {
            this.chatStatsCache = new ChatBadgeTask(this);
        }
        return this.chatStatsCache;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public final BackgroundTask<NotificationBadge> getUpdateStats() {
        if (this.updateStatsCache == null) {
            this.updateStatsCache = new UpdateBadgeTask(this);
        }
        return this.updateStatsCache;
    }
}
