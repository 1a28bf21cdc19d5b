package com.vallevik.meetings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts a meeting in the meetings app, an app of its own. Where it is not installed, its store
 * page opens instead.
 */
public final class MeetingLauncher {
    private static final String MEETINGS_PACKAGE = "com.vallevik.meetings";

    private MeetingLauncher() {
    }

    public static void launch(Activity activity) {
        launch(activity, null);
    }

    /**
     * Starts a meeting with the participants of the conversation; null starts one with nobody
     * invited yet.
     */
    public static void launch(Activity activity, String conversationUri) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(MEETINGS_PACKAGE);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MEETINGS_PACKAGE));
        } else if (conversationUri != null) {
            intent.putExtra("conversation_uri", conversationUri);
        }
        activity.startActivity(intent);
    }
}
