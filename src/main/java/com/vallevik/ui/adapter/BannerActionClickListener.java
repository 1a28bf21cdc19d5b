package com.vallevik.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.vallevik.Logger;
import com.vallevik.ads.AdUtils;

final class BannerActionClickListener implements View.OnClickListener {
    final Activity activity;
    final FeedsAdapter adapter;
    final FeedItemHolder holder;

    BannerActionClickListener(FeedsAdapter updatesAdapter, FeedItemHolder feedItemHolder, Activity activity) {
        this.adapter = updatesAdapter;
        this.holder = feedItemHolder;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Case numbers come from EnumSwitchMaps, not directly from subtype ordinals. Any number
        // other than 1 or 2 performs no action, but the click is still logged below.
        switch (EnumSwitchMaps.itemTypeSwitchMap[this.holder.ad.subtype.ordinal()]) {
            case 1:
                AdUtils.openAdUrl(this.holder.ad, this.holder.ad.url, AdUtils.BANNER_CONTEXT);
                break;
            case 2:
                AdUtils.showAd(this.holder.ad, AdUtils.BANNER_CONTEXT, this.activity);
                break;
            default:
                break;
        }
        Logger.debug("Sponsored post button clicked");
    }
}
