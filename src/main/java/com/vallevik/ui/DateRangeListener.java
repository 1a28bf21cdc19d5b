/*
 * Callback that receives the new start and end time when a date range changes.
 */
package com.vallevik.ui;

import java.util.Date;

public interface DateRangeListener
{
    public abstract void onDateRangeChanged(Date startTime, Date endTime);
}
