package com.vallevik.bali.ui.actionmode;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdsRequest;
import com.vallevik.ui.dialogs.InfoDialogFragment;

/**
 * Positive-button handler for the block-sponsor dialog: it dismisses the stored fragment, then
 * sends a block request for the action mode's ad id. The placement is always Banner, whatever
 * surface showed the ad.
 */
final class BlockConfirmListener implements DialogInterface.OnClickListener {
    final SponsoredAdActionMode actionMode;
    final InfoDialogFragment dialog;

    BlockConfirmListener(SponsoredAdActionMode actionMode, InfoDialogFragment dialog) {
        this.actionMode = actionMode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.dialog.dismiss();
        Alaska.getAdsModel().send(AdsRequest.block(AdPlacement.Banner, actionMode.ad.id));
    }
}
