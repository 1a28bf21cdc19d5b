package com.vallevik.ads;

import android.app.Activity;

import com.vallevik.ui.dialogs.ChannelsDisabledDialog;
import com.vallevik.ui.dialogs.DialogCallback;

/**
 * The listener that is used in {@link AdUtils#showAd(Ad, AdPlacement, Activity)} for dialog callback actions
 * relating to the opening of an Ad.
 */
final class AdOpenDialogListener implements DialogCallback {

    final Ad ad;
    final AdPlacement adContext;
    final Activity activity;
    final ChannelsDisabledDialog dialog;

    AdOpenDialogListener(Ad ad, AdPlacement adContext, Activity activity, ChannelsDisabledDialog dialog) {
        this.ad = ad;
        this.adContext = adContext;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Sharing happens only when the dialog reports done, and the dialog is dismissed afterwards.
     * Viewed was already recorded by showAd.
     */
    @Override
    public final void onDone() {
        AdUtils.shareAdToChannel(ad.channelId, ad.id, adContext, activity);
        dialog.dismiss();
    }

}
