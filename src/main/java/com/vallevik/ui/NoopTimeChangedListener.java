/*
 * Time listener that ignores every change. The dialog installs it while DialogHourListener adjusts
 * the picker, so those adjustments don't trigger the clamping again.
 */
package com.vallevik.ui;

import android.widget.TimePicker;

final class NoopTimeChangedListener
    implements TimePicker.OnTimeChangedListener
{
    final DateTimePickerDialog owner;
    NoopTimeChangedListener(DateTimePickerDialog dateTimePickerDialog)
    {
        this.owner = dateTimePickerDialog;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int i, int j)
    {
    }
}
