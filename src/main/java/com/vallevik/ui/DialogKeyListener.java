/*
 * Handles key presses on the date-time dialog: Back cancels it, clears the view's dialogOpen flag
 * and consumes the event; other keys pass through.
 */
package com.vallevik.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.vallevik.Logger;

final class DialogKeyListener
    implements android.content.DialogInterface.OnKeyListener
{
    final DateTimePickerDialog owner;

    DialogKeyListener(DateTimePickerDialog dialog)
    {
        this.owner = dialog;
    }

    public final boolean onKey(DialogInterface dialog, int i, KeyEvent keyevent)
    {
        if (i == KeyEvent.KEYCODE_BACK)
        {
            Logger.userAction("Back pressed", DateTimePickerView.class);
            owner.cancel();
            // The flag must be cleared here because the button handler that normally clears it is
            // not reached on Back.
            owner.view.dialogOpen = false;
            return true;
        } else
        {
            return false;
        }
    }
}
