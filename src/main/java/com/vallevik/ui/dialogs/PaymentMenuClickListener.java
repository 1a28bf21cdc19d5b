/*
 * Runs the action of the tapped payment row and then dismisses the dialog.
 */
package com.vallevik.ui.dialogs;

import android.content.DialogInterface;

final class PaymentMenuClickListener implements DialogInterface.OnClickListener
{
    final PaymentDialog dialog;
    
    PaymentMenuClickListener(PaymentDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int arg1)
    {
        PaymentMenuItem item = null;
        // An out-of-range index or a missing action skips the action, but the dialog is still
        // dismissed.
        if (arg1 >= 0 && arg1 < dialog.menuItems.size()) {
            item = dialog.menuItems.get(arg1);
        }

        if (item != null && item.action != null) {
            item.action.execute();
        }

        dialogInterface.dismiss();
    }
}
