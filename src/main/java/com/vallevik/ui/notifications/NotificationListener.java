package com.vallevik.ui.notifications;

/**
 * Told when the user taps a notification.
 */
interface NotificationListener {
    void onSystemMessageClicked(String messageId);
}
