package com.vallevik.ui.notifications;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * What a notification shows: its texts, type, priority, large icon, id, the intent its tap opens
 * and an optional action button.
 */
interface NotificationSpec {
    String getTitle();

    String getMessage();

    int getType();

    int getPriority();

    Bitmap getLargeIcon();

    Long getNotificationId();

    PendingIntent getContentIntent();

    NotificationCompat.Action getAction();
}
