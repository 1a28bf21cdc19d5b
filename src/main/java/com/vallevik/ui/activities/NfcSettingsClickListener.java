/*
 * Handles the right button of the NFC state dialog. It dismisses the dialog and opens the system
 * NFC settings, leaving the invite activity open.
 */
package com.vallevik.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.vallevik.Logger;

final class NfcSettingsClickListener implements DialogInterface.OnClickListener {
    final TapToInviteActivity activity;

    NfcSettingsClickListener(TapToInviteActivity tapToInviteActivity) {
        this.activity = tapToInviteActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.debug("NFC State dialog RigthButton Clicked", TapToInviteActivity.class);
        dialog.dismiss();
        try {
            this.activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
