/*
 * Negative-button handler for the block-sponsor dialog built in SponsoredAdActionMode: it
 * dismisses the stored dialog fragment and sends nothing, so cancelling leaves the ad unblocked.
 */
package com.vallevik.bali.ui.actionmode;

import android.content.DialogInterface;

import com.vallevik.ui.dialogs.InfoDialogFragment;

final class BlockCancelListener implements DialogInterface.OnClickListener {
    final SponsoredAdActionMode actionMode;
    final InfoDialogFragment dialog;

    BlockCancelListener(SponsoredAdActionMode actionMode, InfoDialogFragment dialog) {
        this.actionMode = actionMode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.dialog.dismiss();
    }
}
