/*
 * Dialog button handler that dismisses the dialog on any click, whichever button was pressed.
 */
package com.vallevik.ui.dialogs;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialogInterface, int arg1)
    {
        dialogInterface.dismiss();
    }
}
