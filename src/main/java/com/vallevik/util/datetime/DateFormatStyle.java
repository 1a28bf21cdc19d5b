package com.vallevik.util.datetime;

import android.text.format.DateUtils;

/**
 * How DateFormatter writes a time: the android.text.format.DateUtils FORMAT_* flags for a time of
 * today and for a time on any other day.
 */
public final class DateFormatStyle {
    final int todayFlags;
    final int otherDayFlags;

    private DateFormatStyle(int todayFlags, int otherDayFlags) {
        this.todayFlags = todayFlags;
        this.otherDayFlags = otherDayFlags;
    }

    /** Today's times as the time of day, other days as the date. */
    public static DateFormatStyle defaultStyle() {
        return new DateFormatStyle(DateUtils.FORMAT_SHOW_TIME, DateUtils.FORMAT_SHOW_DATE);
    }

    /** Today's times as the time of day, other days as the date with the time. */
    public static DateFormatStyle longStyle() {
        return new DateFormatStyle(DateUtils.FORMAT_SHOW_TIME,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /** Today's times as the time of day, other days as the abbreviated date. */
    public static DateFormatStyle shortStyle() {
        return new DateFormatStyle(DateUtils.FORMAT_SHOW_TIME,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);
    }

    /** The time of day only, whatever the day. */
    public static DateFormatStyle timeStyle() {
        return new DateFormatStyle(DateUtils.FORMAT_SHOW_TIME, DateUtils.FORMAT_SHOW_TIME);
    }
}
