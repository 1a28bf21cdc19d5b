/*
 * Runnable that sets the owner's text to its formatted date, or to empty text when the date is
 * null, and then invalidates the text view.
 */
package com.vallevik.ui;

final class DateTimeTextUpdater implements Runnable {
    final DateTimePickerView owner;

    DateTimeTextUpdater(DateTimePickerView view) {
        this.owner = view;
    }

    public final void run() {
        if (owner.date != null) {
            owner.textView.setText(DateTimePickerView.formatDate(owner, owner.date));
        } else {
            owner.textView.setText("");
        }
        owner.textView.invalidate();
    }
}
