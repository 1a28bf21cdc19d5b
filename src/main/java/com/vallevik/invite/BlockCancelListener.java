/*
 * Dialog button handler that dismisses the dialog and sends nothing, so choosing it leaves the ad
 * unblocked.
 */
package com.vallevik.invite;

import android.content.DialogInterface;

/**
 * Closes the block dialog without blocking.
 */
final class BlockCancelListener implements DialogInterface.OnClickListener {
    final InvitesActivity activity;

    BlockCancelListener(InvitesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
