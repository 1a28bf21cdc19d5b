/*
 * Dialog button handler: it closes the dialog, then asks the ads model to block, sending a block
 * request built from the ad's id under the Banner placement.
 */
package com.vallevik.invite;

import android.content.DialogInterface;

import com.vallevik.Alaska;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdsRequest;

/**
 * Blocks the ad's sponsor once the user confirms.
 */
final class BlockAdListener implements DialogInterface.OnClickListener {
    final InvitesActivity activity;
    final Ad ad;

    BlockAdListener(InvitesActivity activity, Ad ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed before the request is sent.
        Alaska.getAdsModel().send(AdsRequest.block(AdPlacement.Banner, ad.id));
    }
}
