/*
 * Recognises calendar group updates and opens their event details screen with the group uri and
 * the update's event uri.
 */
package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.groups.GroupUpdate;
import com.vallevik.groups.GroupUpdateType;
import com.vallevik.ui.activities.GroupEventDetailsActivity;

public class GroupEventHelper {
    /**
     * True only for CalendarEventNew and CalendarEventChange.
     */
    public static boolean isCalendarEvent(GroupUpdateType eventType) {
        return (
                GroupUpdateType.CalendarEventNew == eventType ||
                        GroupUpdateType.CalendarEventChange == eventType);
    }

    /**
     * info must be non-null since its eventUri is read; the log entry comes before the activity
     * starts.
     */
    public static void openEventDetails(
            final Activity context, final String groupUri, final GroupUpdate info) {
        Logger.userAction("Clicked", GroupEventHelper.class);
        Intent intent = new Intent(context, GroupEventDetailsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("eventUri", info.eventUri);
        context.startActivity(intent);
    }
}
