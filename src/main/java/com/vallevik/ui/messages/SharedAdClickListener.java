/*
 * Handles taps on a shared ad bubble. It acts only when the holder is outgoing and the ad exists
 * and has not expired. An ad without creative data opens its URL directly, and any other ad opens
 * SponsoredAdActivity with the ad's details. Each path records its own ad event.
 */
package com.vallevik.ui.messages;

import android.content.Intent;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.ads.AdUtils;
import com.vallevik.ui.activities.ExtraType;
import com.vallevik.ui.activities.SponsoredAdActivity;
import com.vallevik.util.TriState;

final class SharedAdClickListener implements View.OnClickListener {
    final SharedAdHolder holder;

    SharedAdClickListener(SharedAdHolder sharedAdHolder) {
        holder = sharedAdHolder;
    }

    @Override
    public final void onClick(View v) {
        if (holder.isOutgoing) {
            Ad ad = Alaska.getAdsModel().getAd(holder.message.adId);
            // Only react to ads that exist and have not yet expired (expiry is in seconds).
            if (ad.exists == TriState.YES && ad.expiryTime > System.currentTimeMillis() / 1000) {
                if (!AdUtils.hasCreativeData(ad)) {
                    Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Viewed, AdPlacement.Banner);
                    AdUtils.openAdUrl(ad, ad.url, AdUtils.BANNER_CONTEXT);
                    return;
                }
                Intent adIntent = new Intent(holder.context, SponsoredAdActivity.class);
                adIntent.putExtra("sponsored_ad_id", holder.message.adId);
                adIntent.putExtra("sponsored_ad_subtype", ad.subtype);
                adIntent.putExtra("sponsored_ad_type", ad.type);
                // Always true here, since ads without creative data returned above.
                adIntent.putExtra("sponsored_ad_has_interstitial", AdUtils.hasCreativeData(ad));
                // Defaults to an empty call-to-action when the properties have none.
                adIntent.putExtra("sponsored_ad_interstitial_cta", ad.properties.optString("callToAction", ""));
                ExtraType.CHAT.writeTo(adIntent);
                holder.context.startActivity(adIntent);
                // The Opened event is recorded after the activity start is requested.
                Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Opened, AdPlacement.Banner);
            }
        }
    }
}
