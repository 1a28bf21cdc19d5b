package com.vallevik.ui.notifications;

/**
 * Told when the user taps a notification.
 */
public interface NotificationListener {
    void onSystemMessageClicked(String messageId);
}
