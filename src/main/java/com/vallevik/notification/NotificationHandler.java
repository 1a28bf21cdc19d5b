/*
 * Turns core events into system notifications. A listAdd of system messages builds a Sender from
 * each element and posts the unread ones through SystemMessageNotification, with this class as its
 * listener. A listAdd of chat messages posts each incoming one outside the active conversation
 * under one shared id and lights the splat widgets. onSystemMessageClicked passes the tapped
 * message to the system message tracker. The only state is the active conversation, which screens
 * set.
 */
package com.vallevik.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.EventListener;
import com.vallevik.model.Sender;
import com.vallevik.protocol.EventMessage;
import com.vallevik.ui.notifications.NotificationListener;
import com.vallevik.ui.notifications.SystemMessageNotification;
import com.vallevik.ui.widget.WidgetMonitor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a system notification for each incoming chat message the messaging connection brings,
 * except those of the conversation on screen; screens say which one that is. A tap opens the
 * message's conversation, and the splat widgets show the splat until the app is opened. Each unread
 * system message that arrives is shown as its SystemMessageNotification says.
 */
public final class NotificationHandler implements EventListener, NotificationListener {
    /**
     * Every chat notification shares this id, so a newer message replaces the previous one instead
     * of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private String activeConversationUri;

    public NotificationHandler(final Context context) {
        this.context = context;
    }

    /** The conversation on screen, or null when none is. */
    public void setActiveConversation(final String conversationUri) {
        activeConversationUri = conversationUri;
    }

    public void clearNotifications() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public void onEvent(final EventMessage message) {
        // The two branches test different data types, so at most one handles a given message; this
        // one does not return, and the check below then ends it.
        if ("listAdd".equals(message.type) && message.data != null
                && "systemMessage".equals(message.data.optString("type"))) {
            final JSONArray elements = message.data.optJSONArray("elements");
            // A missing or non-array "elements" gives null, so the loop body never runs.
            for (int i = 0; elements != null && i < elements.length(); i++) {
                final Sender systemMessage = new Sender();
                systemMessage.setAttributes(elements.optJSONObject(i));
                // Only unread system messages get a notification; read ones are dropped silently.
                if (systemMessage.unread) {
                    show(new SystemMessageNotification(this, systemMessage));
                }
            }
        }
        // Ends handling for anything but a listAdd of chat messages, including system message
        // lists already handled above.
        if (!"listAdd".equals(message.type) || message.data == null
                || !"message".equals(message.data.optString("type"))) {
            return;
        }
        final JSONArray elements = message.data.optJSONArray("elements");
        for (int i = 0; elements != null && i < elements.length(); i++) {
            final JSONObject element = elements.optJSONObject(i);
            // optBoolean gives false for a missing "incoming", and optString gives "" for a
            // missing "conv"; since equals(null) is false, every incoming message is shown while
            // no conversation is active.
            if (element != null && element.optBoolean("incoming")
                    && !element.optString("conv").equals(activeConversationUri)) {
                show(element);
            }
        }
    }

    /**
     * Nothing is held per connection, so a reconnect leaves posted notifications as they are.
     */
    @Override
    public void onReset() {
    }

    /** The system message of a tapped notification is the one the user has open. */
    @Override
    public void onSystemMessageClicked(final String messageId) {
        Alaska.getSystemMessageTracker().setSelectedMessage(messageId);
        // Sets the selection first so that observers told of the change read the new message id.
        Alaska.getSystemMessageTracker().notifyChanged();
    }

    /**
     * The "systemMessage" tag keeps these apart from the untagged chat notification, even when a
     * spec's id is also 1; each distinct id stays as its own notification.
     */
    private void show(final SystemMessageNotification spec) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(spec.getTitle())
                .setContentText(spec.getMessage())
                .setLargeIcon(spec.getLargeIcon())
                .setPriority(spec.getPriority())
                .setAutoCancel(true)
                .setContentIntent(spec.getContentIntent());
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify("systemMessage", spec.getNotificationId().intValue(), builder.build());
    }

    private void show(final JSONObject element) {
        // TextUtils.isEmpty covers both a null and an empty display name, falling back to the
        // app's name.
        String title = Alaska.getBbmdsModel().getUser(element.optString("senderUri")).displayName;
        if (TextUtils.isEmpty(title)) {
            title = context.getString(R.string.app_name);
        }
        // NEW_TASK is set so the activity can start from a notification, outside any existing
        // task.
        final Intent intent = new Intent().setClassName(context, "com.vallevik.ui.activities.ConversationActivity")
                .putExtra("conversation_uri", element.optString("conv"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens the conversation of the latest message shown.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(element.optString("content"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
        // Set after every shown chat message, so the widgets keep the splat until something clears
        // it.
        WidgetMonitor.setSplatEnabled(true);
    }
}
