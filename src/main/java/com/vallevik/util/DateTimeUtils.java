/*
 * Date helpers. Four formatters pass a timestamp to the shared DateFormatter with the default,
 * long, short or time-only style. Calendar helpers compute midnight in GMT, set the hour and day
 * of a date, and read the day of month in GMT.
 */
package com.vallevik.util;

import android.content.Context;

import com.vallevik.util.datetime.DateFormatStyle;
import com.vallevik.util.datetime.DateFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateTimeUtils {

    public static String formatTimestamp(Context context, long timeInMilliSec) {
        DateFormatStyle style = DateFormatStyle.defaultStyle();
        DateFormatter formatter = DateFormatter.getInstance();
        return formatter.format(context, timeInMilliSec, style);
    }

    public static String formatLong(Context context, long timeInMilliSec) {
        DateFormatStyle style = DateFormatStyle.longStyle();
        DateFormatter formatter = DateFormatter.getInstance();
        return formatter.format(context, timeInMilliSec, style);
    }

    public static String formatShort(Context context, long timeInMilliSec) {
        DateFormatStyle style = DateFormatStyle.shortStyle();
        DateFormatter formatter = DateFormatter.getInstance();
        return formatter.format(context, timeInMilliSec, style);
    }

    public static String formatTime(Context context, long time) {
        DateFormatStyle style = DateFormatStyle.timeStyle();
        DateFormatter formatter = DateFormatter.getInstance();
        return formatter.format(context, time, style);
    }

    /**
     * Takes today's year, month and day in the device time zone and returns midnight of that date
     * in GMT. Near midnight this can differ from GMT's own date: at 23:30 on the 5th at UTC-5 it
     * is already the 6th in GMT, yet the result is 00:00 GMT on the 5th.
     */
    public static long startOfTodayGmt() {
        final Calendar calendar = Calendar.getInstance();
        final GregorianCalendar gmtCalendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        gmtCalendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Setting the six date and time fields leaves the current milliseconds in place, so they
        // are cleared here.
        gmtCalendar.set(Calendar.MILLISECOND, 0);
        return gmtCalendar.getTimeInMillis();
    }

    /**
     * Replaces only the hour of day, keeping minutes and seconds. With useGmt the hour is applied
     * in GMT, and a dayOfMonth of zero or less keeps the date's own day. The default lenient
     * calendar rolls over a day past the month's end, so 31 in a 30-day month gives the 1st of the
     * next month.
     */
    public static Date setTimeOfDay(Date date, boolean useGmt, int hour, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (useGmt) {
            cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        cal.set(Calendar.HOUR_OF_DAY, hour);
        if (dayOfMonth > 0) {
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
        return cal.getTime();
    }

    /**
     * Reads the day in GMT whatever the device zone is, so near midnight it can differ from the
     * local day.
     */
    public static int getDayOfMonth(Date date) {
        final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
        final GregorianCalendar calendar = new GregorianCalendar(gmtTimeZone);
        calendar.setTimeInMillis(date.getTime());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
