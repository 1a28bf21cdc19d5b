/*
 * Shows the voice call model's current state as one ongoing notification, or removes it when there
 * is no call. BlockChecker calls update after each change of the call, of its muting and on
 * ringing. A ringing incoming call (state 1) gets answer and decline actions. States 2 to 4 get
 * mute, end and reply actions instead. Each action is a broadcast to MediaServiceChangeReceiver.
 */
package com.vallevik.call;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Conversation;
import com.vallevik.ui.intents.CallIntents;
import com.vallevik.ui.voice.MediaServiceChangeReceiver;

/**
 * The notification of the voice call: while the call rings it answers or declines it, while it
 * runs it mutes or ends it and sends a reply to the chat with the other person; it goes when the
 * call ends. Its actions go to MediaServiceChangeReceiver.
 */
final class CallNotification {
    /**
     * A fixed id, so each update replaces the one notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 2;
    private static final String CHANNEL_ID = "calls";

    private CallNotification() {
    }

    /** Shows the call as it is now, or takes the notification away when there is no call. */
    static void update(BlockChecker call) {
        Context context = call.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int state = call.callState.get().intValue();
        // With no call, the notification is removed before any channel work or model lookup.
        if (state == 0) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        // Channels exist from Android O on; creating the channel again with the same id does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.menu_title_voice_call), NotificationManager.IMPORTANCE_HIGH));
        }
        String userUri = call.remoteUri.get();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_voice_call)
                .setContentTitle(MessageUtils.getDisplayName(Alaska.getBbmdsModel().getUser(userUri)))
                .setOngoing(true);
        // Only state 1 is an incoming ring; state 2 reads as calling and states 3 and 4 as in
        // call.
        if (state == 1) {
            builder.setContentText(context.getString(R.string.voicecall_status_incoming))
                    .setContentIntent(CallIntents.getIncomingCallIntent(context, userUri))
                    .addAction(0, context.getString(R.string.message_button_accept), action(context, "com.vallevik.accept"))
                    .addAction(0, context.getString(R.string.voicecall_ignore), action(context, "com.vallevik.reject"));
        } else {
            // The reply goes to the chat that chatWith picks, carried in the conversationUri
            // extra.
            Intent reply = new Intent("com.vallevik.reply")
                    .setClass(context, MediaServiceChangeReceiver.class)
                    .putExtra("conversationUri", chatWith(userUri));
            // The mute action names the opposite of the current state: while muted it reads
            // unmute.
            builder.setContentText(context.getString(state == 2 ? R.string.voicecall_status_calling : R.string.voicecall_status_in_call))
                    .setContentIntent(CallIntents.getInCallIntent(context, userUri))
                    .addAction(0, context.getString(call.isMuted() ? R.string.voicecall_unmute : R.string.voicecall_mute),
                            action(context, "com.vallevik.mutetoggle"))
                    .addAction(0, context.getString(R.string.voicecall_end), action(context, "com.vallevik.endcall"))
                    .addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.menu_title_reply),
                            PendingIntent.getBroadcast(context, 0, reply,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
                            .addRemoteInput(new RemoteInput.Builder("remoteInputVoice")
                                    .setLabel(context.getString(R.string.menu_title_reply)).build())
                            .build());
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * All actions use request code 0; they stay separate pending intents because their intent
     * actions differ.
     */
    private static PendingIntent action(Context context, String action) {
        Intent intent = new Intent(action).setClass(context, MediaServiceChangeReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The one-to-one chat with the user; else the user, to whose chat the core sends the reply. */
    private static String chatWith(String userUri) {
        // Only a conversation whose sole participant is the user counts. A group holding the user
        // and one other has two participants and is skipped.
        for (Conversation conversation : Alaska.getBbmdsModel().queryConversation().get()) {
            if (conversation.participants.size() == 1 && conversation.participants.contains(userUri)) {
                return conversation.conversationUri;
            }
        }
        // No such chat found: the user's uri itself is returned.
        return userUri;
    }
}
