package com.vallevik.bali.ui.channels;

import android.content.DialogInterface;

import com.vallevik.ui.dialogs.InfoDialogFragment;

/**
 * Stops the location-settings prompt for the rest of the activity's life and dismisses the
 * dialog.
 */
final class ClearFlagClickListener implements DialogInterface.OnClickListener {
    final ChannelsPagerAdapter owner;
    final InfoDialogFragment dialog;

    ClearFlagClickListener(ChannelsPagerAdapter owner, InfoDialogFragment dialogFragment) {
        this.owner = owner;
        this.dialog = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Sets the flag inactive whatever the button index, so any button wired to this listener
        // clears it.
        owner.fragment.activity.showLocationService = false;
        dialog.dismiss();
    }
}
