package com.vallevik.util;

import android.content.Context;

/**
 * Date and time formatting in the device's locale and time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Formats the time in milliseconds with android.text.format.DateUtils FORMAT_* flags. */
    public static String formatDateTime(Context context, long timeMillis, int flags) {
        return android.text.format.DateUtils.formatDateTime(context, timeMillis, flags);
    }

    /** The time span from start to end (milliseconds), with dates only when they differ. */
    public static String formatTimeRange(Context context, long startMillis, long endMillis) {
        return android.text.format.DateUtils.formatDateRange(context, startMillis, endMillis,
                android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }
}
