/*
 * Dialog that lets the user pick a date, a time, or both, and writes the choice back into the
 * DateTimePickerView that opened it. The opener sets startDate and endDate before show(). onCreate
 * then applies them as picker limits, lays out the pickers for the mode and fills them from the
 * view's current date. OK builds a Date from the pickers and calls view.setDate. Cancel, OK and
 * Back all clear the view's dialogOpen flag.
 */
package com.vallevik.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.vallevik.Logger;
import com.vallevik.R;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateTimePickerDialog extends Dialog
    implements android.view.View.OnClickListener
{
    /**
     * Bounds that the opener copies in before show(); onCreate reads them, and DialogHourListener
     * reads them each time the time changes.
     */
    Date startDate;
    Date endDate;
    final DateTimePickerView view;
    private TimePicker timePicker;
    private DatePicker datePicker;
    private Button cancelButton;
    private Button okButton;
    /**
     * Mode 1 shows only the date, mode 2 only the time; 0 and any other value show both.
     */
    private int mode;
    private String label;
    /**
     * hourListener clamps the time to the bounds. minuteListener does nothing and is swapped in
     * while hourListener adjusts the picker, so those adjustments don't call the clamping code
     * again.
     */
    final TimePicker.OnTimeChangedListener hourListener;
    final TimePicker.OnTimeChangedListener minuteListener;

    public DateTimePickerDialog(DateTimePickerView datetimepickerview, Context context, int i, String s)
    {
        super(context);
        timePicker = null;
        datePicker = null;
        mode = 0;
        hourListener = new DialogHourListener(this);
        minuteListener = new NoopTimeChangedListener(this);
        view = datetimepickerview;
        mode = i;
        if (s != null)
        {
            label = s;
        } else
        {
            // With no label given, the title falls back to the event-date string resource.
            label = view.getResources().getString(R.string.group_events_eventdate);
        }
    }

    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow();
        new ColorDrawable(0);
        // The y offset of one action-bar height puts the dialog just below the action bar.
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.y = getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        getWindow().setAttributes(layoutparams);

        setContentView(R.layout.dialog_datetime);
        timePicker = (TimePicker)findViewById(R.id.timePicker);
        datePicker = (DatePicker)findViewById(R.id.datePicker);
        cancelButton = (Button)findViewById(R.id.cancelButton);
        okButton = (Button)findViewById(R.id.okButton);
        // startDate sets the latest day that can be picked and endDate the earliest.
        if (startDate != null)
            datePicker.setMaxDate(startDate.getTime());
        if (endDate != null)
            datePicker.setMinDate(endDate.getTime());
        // The clamping listener is attached only when at least one bound exists.
        if (startDate != null || endDate != null)
        {
            timePicker.setOnTimeChangedListener(hourListener);
        }
        timePicker.setIs24HourView(Boolean.valueOf(DateFormat.is24HourFormat(getContext())));
        ((TextView)findViewById(R.id.dialog_title)).setText(label);
        switch (mode)
        {
        default:
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            break;

        case 1: // '\001'
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            break;

        case 2: // '\002'
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
            break;

        case 0: // '\0'
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            break;
        }
        Date date = view.getDate();
        if (datePicker != null && timePicker != null)
        {
            Calendar calendar = Calendar.getInstance();
            // Date-only mode reads the fields in UTC, because onClick stores date-only values as
            // midnight UTC; read in a zone behind UTC, that midnight would show as the evening of
            // the previous day.
            if (1 == mode)
            {
                calendar.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            }
            calendar.setTime(date);
            // Calendar fields 1, 2, 5, 11 and 12 are YEAR, MONTH (zero-based), DAY_OF_MONTH,
            // HOUR_OF_DAY and MINUTE.
            int year = calendar.get(1);
            int month = calendar.get(2);
            int day = calendar.get(5);
            int hour = calendar.get(11);
            int mins = calendar.get(12);
            datePicker.updateDate(year, month, day);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(mins);
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Because the dialog is not cancelable, Back is handled by the key listener, which also
        // clears dialogOpen.
        setCancelable(false);
        setOnKeyListener(new DialogKeyListener(this));
    }

    public final void onClick(View view1)
    {
        if (view1.getId() == cancelButton.getId())
        {
            Logger.userAction("Cancel Clicked", DateTimePickerView.class);
            cancel();
        } else
        if (view1.getId() == okButton.getId())
        {
            Logger.userAction("Ok Clicked", DateTimePickerView.class);
            Calendar calendar = Calendar.getInstance();
            switch (mode)
            {
            default:
                // Seconds are set to 0, but milliseconds keep the value taken from getInstance().
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour().intValue(), timePicker.getCurrentMinute().intValue(), 0);
                break;

            case 1: // '\001'
                // Date-only values are stored as midnight UTC of the chosen day.
                calendar.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                break;
            }
            view.setDate(calendar.getTime());
            dismiss();
        }
        // This runs for both buttons, so the view can open a new dialog on its next click.
        view.dialogOpen = false;
    }
}
