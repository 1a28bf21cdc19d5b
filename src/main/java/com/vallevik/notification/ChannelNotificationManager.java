/*
 * Counts the channel notifications that are not marked read, not from the active channel and not
 * for the viewed post, and posts or cancels one system notification carrying that count. Screens
 * set the active channel and viewed post, and clearUnreadCount() marks everything present as read;
 * each of these calls refresh(), which triggers the lifecycle listener that runs update(). The
 * read ids and the two on-screen values are the state every update() filters by.
 */
package com.vallevik.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelNotification;
import com.vallevik.observers.AdQueue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows one system notification that counts the unread channel notifications. Those of the channel
 * or post on screen are left out; screens say which ones those are.
 */
public final class ChannelNotificationManager {
    /**
     * Used to both post and cancel, so each update replaces the single channel notification; it
     * differs from NotificationHandler's id 1, so the two never replace each other.
     */
    private static final int NOTIFICATION_ID = 2;

    private final Context context;
    /**
     * Filled only by clearUnreadCount(); nothing in this class removes an id.
     */
    private final Set<String> readIds = new HashSet<String>();
    private String activeChannelUri;
    private String viewedPostId;

    private final LifecycleListener updater = new LifecycleListener() {
        @Override
        protected void onChanged() {
            update();
        }
    };

    public ChannelNotificationManager(final Context context) {
        this.context = context;
    }

    /** Starts following the channel notifications. */
    public void resume() {
        updater.activate();
    }

    /** Shows the notification again from the current channel notifications. */
    public void refresh() {
        updater.trigger();
    }

    public void setActiveChannel(final String channelUri) {
        activeChannelUri = channelUri;
        refresh();
    }

    public void setViewedPostId(final String postId) {
        viewedPostId = postId;
        refresh();
    }

    public void cancelNotifications() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /** Counts every channel notification there is now as read. */
    public void clearUnreadCount() {
        // While the query is still pending, get() holds only what has arrived, so only those ids
        // are marked read.
        final AdQueue<ChannelNotification> notifications = Alaska.getBbmdsModel().queryChannelNotification();
        for (final ChannelNotification notification : notifications.get()) {
            readIds.add(notification.id);
        }
        refresh();
    }

    private void update() {
        final AdQueue<ChannelNotification> notifications = Alaska.getBbmdsModel().queryChannelNotification();
        // A pending list may be partial, so the notification is left as it is rather than shown
        // with a low count or cancelled.
        if (notifications.isPending()) {
            return;
        }
        int unread = 0;
        final List<ChannelNotification> list = notifications.get();
        for (final ChannelNotification notification : list) {
            final String channelUri = notification.data.optString("channelUri");
            final String postId = notification.data.optString("postId");
            // With channel "c1" active and three notifications, one on "c1", one on "c2" already
            // read and one unread on "c2", unread ends at 1. A missing key gives "" from
            // optString, which matches only an active value of "".
            if (readIds.contains(notification.id)
                    || (activeChannelUri != null && activeChannelUri.equals(channelUri))
                    || (viewedPostId != null && viewedPostId.equals(postId))) {
                continue;
            }
            unread++;
        }
        // With nothing left to show, any earlier notification is removed instead of showing a
        // count of zero.
        if (unread == 0) {
            cancelNotifications();
            return;
        }
        // Opens the app's launch activity; request code 0 with FLAG_UPDATE_CURRENT reuses one
        // PendingIntent across updates.
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getQuantityString picks the plural form for unread and formats the same number into the
        // text.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.channels))
                .setContentText(context.getResources().getQuantityString(
                        R.plurals.channel_notifications_unread, unread, unread))
                .setNumber(unread)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }
}
