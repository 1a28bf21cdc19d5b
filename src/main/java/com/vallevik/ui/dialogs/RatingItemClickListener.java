/*
 * Runs the action of the tapped rating row and then cancels the dialog.
 */
package com.vallevik.ui.dialogs;

import android.content.DialogInterface;

import java.util.List;

public final class RatingItemClickListener implements DialogInterface.OnClickListener
{
    final AlertDialogHolder holder;
    final List items;

    public RatingItemClickListener(AlertDialogHolder holder, List items)
    {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int arg1)
    {
        RatingItem item = null;

        // The cancel row's index equals items.size(), so with five items a tap on index 5 finds no
        // item and only cancels.
        if (arg1 >= 0 && arg1 < items.size())
        {
            item = (RatingItem)items.get(arg1);
        }

        if (item != null && item.action != null)
        {
            item.action.execute();
        }
        // Uses cancel rather than dismiss, so the dialog's cancel listener also fires.
        dialogInterface.cancel();
    }

}
