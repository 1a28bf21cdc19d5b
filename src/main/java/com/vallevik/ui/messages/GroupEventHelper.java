package com.vallevik.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.group.GroupEvent;
import com.vallevik.group.GroupEventType;
import com.vallevik.ui.activities.GroupEventDetailsActivity;

public class GroupEventHelper {
    /**
     * True only for new or changed calendar events. A null type gives false.
     */
    public static boolean isCalendarEvent(GroupEventType eventType) {
        return (
                GroupEventType.CalendarEventNew == eventType ||
                        GroupEventType.CalendarEventChange == eventType);
    }

    /**
     * info must be non-null. The event URI is passed together with its group URI.
     */
    public static void openEventDetails(
            final Activity context, final String groupUri, final GroupEvent info) {
        Logger.userAction("Clicked", GroupEventHelper.class);
        Intent intent = new Intent(context, GroupEventDetailsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("eventUri", info.eventUri);
        context.startActivity(intent);
    }
}
