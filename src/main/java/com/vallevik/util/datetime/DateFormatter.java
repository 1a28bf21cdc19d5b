package com.vallevik.util.datetime;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * The shared formatter behind DateTimeUtils: writes a core timestamp (seconds since the epoch, as
 * the callers pass it) in the device's locale and time zone, in a DateFormatStyle.
 */
public final class DateFormatter {
    private static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public String format(Context context, long seconds, DateFormatStyle style) {
        long millis = seconds * 1000L;
        int flags = DateUtils.isToday(millis) ? style.todayFlags : style.otherDayFlags;
        return DateUtils.formatDateTime(context, millis, flags);
    }
}
