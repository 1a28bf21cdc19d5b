/*
 * Handles a click on a banner ad's view. It opens a contact picker for the holder's ad id, then
 * records a Viewed action for that ad in the Banner placement through the ads model's device info.
 */
package com.vallevik.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdUtils;

final class BannerViewClickListener implements View.OnClickListener {
    final Activity activity;
    final FeedsAdapter adapter;
    final FeedItemHolder holder;

    /**
     * The listener keeps the holder rather than its ad, so onClick uses whatever ad the holder
     * carries when the click happens.
     */
    BannerViewClickListener(FeedsAdapter updatesAdapter, FeedItemHolder feedItemHolder, Activity activity) {
        this.adapter = updatesAdapter;
        this.holder = feedItemHolder;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AdUtils.startContactPicker(this.holder.ad.id, this.activity);
        Alaska.getAdsModel().deviceInfo.recordNonVideoAction(this.holder.ad, AdEvent.Viewed, AdPlacement.Banner);
    }
}
