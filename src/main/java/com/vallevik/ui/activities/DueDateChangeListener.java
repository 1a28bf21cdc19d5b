package com.vallevik.ui.activities;

import com.vallevik.ui.DateRangeListener;

import java.util.Date;

/**
 * A date picked in NewListItemActivity's due date picker becomes the due time.
 */
final class DueDateChangeListener implements DateRangeListener {
    final NewListItemActivity activity;

    DueDateChangeListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateRangeChanged(Date oldDate, Date newDate) {
        this.activity.dueTime = NewListItemActivity.toSeconds(newDate.getTime());
    }
}
