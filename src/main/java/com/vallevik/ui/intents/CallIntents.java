package com.vallevik.ui.intents;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallevik.ui.voice.activities.InCallActivity;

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
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
