/*
 * Handles back on the no-connection dialog by having BbidErrorActivity drop its reference to the
 * dialog.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;

/**
 * Back on the no-connection dialog forgets it.
 */
final class ConnectionDialogCancelListener implements DialogInterface.OnCancelListener {
    final BbidErrorActivity activity;

    ConnectionDialogCancelListener(BbidErrorActivity bbidErrorActivity) {
        this.activity = bbidErrorActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // The button listener does the same clearing, so both ways out leave it cleared.
        BbidErrorActivity.clearConnectionDialog(this.activity);
    }
}
