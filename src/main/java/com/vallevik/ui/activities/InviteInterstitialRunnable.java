package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.ads.AdActionRequest;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;

/**
 * Close callback for Invite ads; records that the invite ad was seen in full and may be removed
 * (LoadedAndRemovable, from the interstitial) for the activity's adId, read when run.
 */
final class InviteInterstitialRunnable implements Runnable {
    final SponsoredAdLoader owner;

    InviteInterstitialRunnable(SponsoredAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Alaska.getAdsModel().send(new AdActionRequest(AdEvent.LoadedAndRemovable, AdPlacement.Interstitial, this.owner.activity.adId));
    }
}
