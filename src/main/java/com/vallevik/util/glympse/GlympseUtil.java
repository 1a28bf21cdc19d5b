package com.vallevik.util.glympse;

import android.location.Location;

import com.glympse.android.api.GTicket;
import com.glympse.android.api.GUser;
import com.glympse.android.core.GList;
import com.glympse.android.core.GLocation;
import com.vallevik.Alaska;
import com.vallevik.R;

import java.util.Date;

/**
 * What the map views show of a person sharing a live location.
 */
public final class GlympseUtil {
    private GlympseUtil() {
    }

    /**
     * The heading of the last move, in degrees east of north, from the last two locations; NaN when
     * fewer than two are known or the last two are the same point.
     */
    public static float getBearing(GList<GLocation> locations) {
        GLocation previous = null;
        GLocation last = null;
        for (GLocation location : locations) {
            previous = last;
            last = location;
        }
        if (previous == null || (previous.getLatitude() == last.getLatitude()
                && previous.getLongitude() == last.getLongitude())) {
            return Float.NaN;
        }
        float[] results = new float[2];
        Location.distanceBetween(previous.getLatitude(), previous.getLongitude(), last.getLatitude(),
                last.getLongitude(), results);
        return results[1];
    }

    /**
     * The marker's snippet: until when the user shares, or null when the user shares nothing now.
     */
    public static String getSnippet(GUser user) {
        GTicket ticket = user.getActive();
        if (ticket == null) {
            return null;
        }
        Alaska context = Alaska.getInstance();
        String until = android.text.format.DateFormat.getTimeFormat(context).format(new Date(ticket.getExpireTime()));
        return context.getString(R.string.quick_share_glympse_expires, until);
    }
}
