package com.vallevik.ui.intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallevik.ui.voice.activities.InCallActivity;
import com.vallevik.ui.voice.activities.IncomingCallActivity;

/**
 * Pending intents that open the voice call screens.
 */
public final class CallIntents {
    private CallIntents() {
    }

    /**
     * Opens the screen of the call in progress with the user.
     */
    public static PendingIntent getInCallIntent(Context context, String userUri) {
        Intent intent = new Intent(context, InCallActivity.class);
        intent.putExtra("user_uri", userUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Opens the screen of the incoming call from the user, which rings until it is answered.
     */
    public static PendingIntent getIncomingCallIntent(Context context, String userUri) {
        Intent intent = new Intent(context, IncomingCallActivity.class);
        intent.putExtra("com.vallevik.voice.incoming.useruri", userUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
