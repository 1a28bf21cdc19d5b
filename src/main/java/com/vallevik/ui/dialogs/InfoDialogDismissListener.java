/*
 * Default negative-button handler, installed by InfoDialogFragment.attachActivity, that closes the
 * dialog whichever button index it is given.
 */
package com.vallevik.ui.dialogs;

import android.content.DialogInterface;

final class InfoDialogDismissListener implements DialogInterface.OnClickListener {
    final InfoDialogFragment owner;

    InfoDialogDismissListener(InfoDialogFragment dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
