package com.vallevik.ui.activities;

import android.view.View;
import android.widget.CompoundButton;

import java.util.Date;

/**
 * The due switch of NewListItemActivity: on, it shows the date picker (starting at now) and takes
 * its date as the due time; off, it hides the picker and the item has no due time.
 */
final class DueCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final NewListItemActivity activity;

    DueCheckedListener(NewListItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (this.activity.dueDatePicker.getDate() == null) {
                this.activity.dueDatePicker.setDate(new Date());
            }
            this.activity.dueDatePicker.setVisibility(View.VISIBLE);
            this.activity.dueTime = NewListItemActivity.toSeconds(this.activity.dueDatePicker.getDate().getTime());
        } else {
            this.activity.dueDatePicker.setVisibility(View.GONE);
            this.activity.dueTime = 0L;
        }
    }
}
