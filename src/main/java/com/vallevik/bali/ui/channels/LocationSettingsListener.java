/*
 * Dialog button handler that sends the user to the system location source settings through the
 * owning adapter's fragment, then closes the dialog.
 */
package com.vallevik.bali.ui.channels;

import android.content.DialogInterface;
import android.content.Intent;

import com.vallevik.Logger;
import com.vallevik.ui.dialogs.InfoDialogFragment;

/**
 * Opens the location source settings and dismisses the dialog.
 */
final class LocationSettingsListener implements DialogInterface.OnClickListener {
    final ChannelsPagerAdapter owner;
    final InfoDialogFragment dialog;

    LocationSettingsListener(ChannelsPagerAdapter owner, InfoDialogFragment dialogFragment) {
        this.owner = owner;
        this.dialog = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A failure to start the settings screen, such as no activity handling the action, is only
        // logged, and the dialog is still dismissed below.
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            owner.fragment.startActivity(intent);
        } catch (Exception ex) {
            Logger.error(ex);
        }
        dialog.dismiss();
    }
}
