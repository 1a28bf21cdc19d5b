package com.vallevik.ui.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vallevik.ui.activities.MainActivity;

/**
 * Pending intents that notifications open.
 */
final class PendingIntents {
    private PendingIntents() {
    }

    /**
     * Opens the main screen at the section of the given drawer menu item.
     */
    static PendingIntent forMenuItem(Context context, int menuItemId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.vallevik.ui.activities.action.SECTION_CHANGED");
        intent.putExtra("active_section", menuItemId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, menuItemId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
