package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.ads.AdAction;
import com.vallevik.ads.AdSource;
import com.vallevik.ads.BaseAdsModel;

/**
 * Close callback for Invite ads; sends an interstitial action for the activity's adId, read when
 * run.
 */
final class InviteInterstitialRunnable implements Runnable {
    final SponsoredAdLoader owner;

    InviteInterstitialRunnable(SponsoredAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ((BaseAdsModel) Alaska.getAdsModel()).send(new AdAction(AdSource.Interstitial, this.owner.activity.adId));
    }
}
