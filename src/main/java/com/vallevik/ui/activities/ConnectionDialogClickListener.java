/*
 * Every button dismisses the dialog and clears the activity's reference to it first; only
 * BUTTON_NEGATIVE, the Settings button, then opens the wireless settings for a result.
 */
package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Buttons of the no-connection dialog: Settings opens the wireless settings, OK only closes it.
 */
final class ConnectionDialogClickListener implements DialogInterface.OnClickListener {
    final BbidErrorActivity activity;

    ConnectionDialogClickListener(BbidErrorActivity bbidErrorActivity) {
        this.activity = bbidErrorActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        BbidErrorActivity.clearConnectionDialog(this.activity);
        if (i == DialogInterface.BUTTON_NEGATIVE) {
            // The result comes back to BbidErrorActivity under the SETTINGS_REQUEST code.
            this.activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), BbidErrorActivity.SETTINGS_REQUEST);
        }
    }
}
