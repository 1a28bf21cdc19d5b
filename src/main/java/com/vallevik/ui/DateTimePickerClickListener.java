/*
 * Opens a DateTimePickerDialog for a DateTimePickerView when it is clicked, passing the view's
 * mode, label and any date bounds, and then forwards the click to the view's own click listener.
 */
package com.vallevik.ui;

import android.view.View;

import com.vallevik.Logger;

final class DateTimePickerClickListener implements View.OnClickListener {
    final DateTimePickerView owner;

    DateTimePickerClickListener(DateTimePickerView dateTimePickerView) {
        this.owner = dateTimePickerView;
    }

    @Override
    public final void onClick(View v) {
        // The dialogOpen flag stops a second dialog from opening on top of the first; the dialog
        // clears it again when it closes.
        if (!owner.dialogOpen) {
            Logger.userAction("dateTimePicker Clicked", DateTimePickerView.class);
            DateTimePickerDialog mdialog = new DateTimePickerDialog(owner, owner.getContext(),
                    owner.getMode(), owner.getLabel());
            if (owner.endDate != null)
                mdialog.endDate = owner.endDate;
            if (owner.startDate != null)
                mdialog.startDate = owner.startDate;
            mdialog.show();
            owner.dialogOpen = true;
        }
        // This runs even when a dialog is already open, so the external listener sees every click.
        if (owner.clickListener != null)
            owner.clickListener.onClick(owner);
    }
}
