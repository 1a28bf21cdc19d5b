/*
 * Keeps the dialog's time picker inside its bounds: startDate caps the hour and minute, and
 * endDate sets a floor for them.
 */
package com.vallevik.ui;

import android.widget.TimePicker;

final class DialogHourListener
    implements TimePicker.OnTimeChangedListener
{
    final DateTimePickerDialog owner;

    DialogHourListener(DateTimePickerDialog dateTimePickerDialog)
    {
        this.owner = dateTimePickerDialog;
    }

    public final void onTimeChanged(TimePicker timePicker, int hours, int minutes)
    {
        // The no-op listener is swapped in so that the setCurrentHour and setCurrentMinute calls
        // below don't re-enter this method; the final line puts this listener back.
        timePicker.setOnTimeChangedListener(owner.minuteListener);
        int currentmin = minutes;
        if (owner.startDate != null)
        {
            if (hours > owner.startDate.getHours())
            {
                timePicker.setCurrentHour(owner.startDate.getHours());
            }
            // With startDate at 14:30, picking 14:45 clamps the minutes to 30; picking 15:45 also
            // resets the hour to 14 and ends at 14:30.
            if (hours >= owner.startDate.getHours() && minutes > owner.startDate.getMinutes())
                currentmin = owner.startDate.getMinutes();
        }
        if (owner.endDate != null)
        {
            if (hours < owner.endDate.getHours())
                timePicker.setCurrentHour(owner.endDate.getHours());
            // The hour comparison uses the hour that was picked, not one already clamped above.
            if (hours <= owner.endDate.getHours() && currentmin < owner.endDate.getMinutes())
                currentmin = owner.endDate.getMinutes();
        }
        
        if (currentmin != minutes)
            timePicker.setCurrentMinute(currentmin);
        timePicker.setOnTimeChangedListener(owner.hourListener);
    }
}
