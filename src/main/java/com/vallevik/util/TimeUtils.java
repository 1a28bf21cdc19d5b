package com.vallevik.util;

/**
 * Day checks for times in milliseconds, in the device's time zone.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static boolean isToday(long timeMillis) {
        return android.text.format.DateUtils.isToday(timeMillis);
    }

    /** True when the time falls on the day before today. */
    public static boolean isYesterday(long timeMillis) {
        return android.text.format.DateUtils.isToday(timeMillis + android.text.format.DateUtils.DAY_IN_MILLIS);
    }
}
