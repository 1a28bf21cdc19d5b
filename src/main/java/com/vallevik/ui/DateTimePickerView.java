package com.vallevik.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.TimeZone;

/**
 * Shows a date and time as text; a tap opens a DateTimePickerDialog, whose OK sets the new date.
 * Mode 1 is date only, 2 is time only, 0 shows both (as in the dialog).
 */
public class DateTimePickerView extends LinearLayout {
    boolean dialogOpen;
    TextView textView;
    Date date;
    Date startDate;
    Date endDate;
    View.OnClickListener clickListener;
    private DateRangeListener changeListener;
    private int mode;
    private String label;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textView = new TextView(context);
        addView(this.textView);
        setOnClickListener(new DateTimePickerClickListener(this));
    }

    static String formatDate(DateTimePickerView view, Date date) {
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(view.getContext());
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(view.getContext());
        switch (view.mode) {
        case 1:
            // Date-only values are midnight UTC, as the dialog stores them.
            dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
            return dateFormat.format(date);
        case 2:
            return timeFormat.format(date);
        default:
            return dateFormat.format(date) + " " + timeFormat.format(date);
        }
    }

    public Date getDate() {
        return this.date;
    }

    /**
     * Shows the new date and tells the listener the old and new date, so it can shift a dependent
     * date by the difference. The first date set is not reported.
     */
    public void setDate(Date date) {
        Date oldDate = this.date;
        this.date = date;
        post(new DateTimeTextUpdater(this));
        if (this.changeListener != null && oldDate != null) {
            this.changeListener.onDateRangeChanged(oldDate, date);
        }
    }

    public void setOnDateTimePickerViewChangeListener(DateRangeListener listener) {
        this.changeListener = listener;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        post(new DateTimeTextUpdater(this));
    }

    public String getLabel() {
        return this.label;
    }
}
