/*
 * Fills the shared ad views for the holder's current message from the ads model. While the ad's
 * existence is MAYBE, it returns without touching the views. A YES shows the container, the texts
 * and an image, and records a Viewed event. No adId, or a NO, hides the container and puts a
 * not-present message in the description.
 */
package com.vallevik.ui.messages;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.ads.Ad;
import com.vallevik.ads.AdEvent;
import com.vallevik.ads.AdPlacement;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.TriState;

final class SharedAdLoadTask extends LifecycleListener {
    final SharedAdHolder holder;

    SharedAdLoadTask(SharedAdHolder sharedAdHolder) {
        super((byte) 0);
        holder = sharedAdHolder;
    }

    @Override
    protected final void onChanged() {
        boolean hasAd = false;
        // An empty or null adId goes straight to the not-present branch.
        if (!TextUtils.isEmpty(holder.message.adId)) {
            Ad ad = Alaska.getAdsModel().getAd(holder.message.adId);
            // Nothing is recorded or changed yet, and the views keep what they showed before.
            if (ad.exists == TriState.MAYBE) {
                return;
            }
            if (ad.exists == TriState.YES) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.sponsorNameText.setText(ad.sponsorName);
                holder.headerText.setText(ad.title);
                holder.descriptionText.setText(ad.description);
                // Prefer the interstitial image, fall back to the ad's own image.
                String interstitialImage = ad.properties.optString("interstitialImage");
                if (TextUtils.isEmpty(interstitialImage) && TextUtils.isEmpty(ad.imageUrl)) {
                    // With no image at all, the image view is hidden but keeps its space, so the
                    // layout does not shift.
                    holder.adImage.setVisibility(View.INVISIBLE);
                    Logger.debug("shared ads no image", new Object[0]);
                } else {
                    holder.adImage.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(interstitialImage)) {
                        holder.imageLoader.loadImage(interstitialImage, holder.adImage);
                    } else if (!TextUtils.isEmpty(ad.imageUrl)) {
                        holder.imageLoader.loadImage(ad.imageUrl, holder.adImage);
                    }
                }
                // Recorded each time onChanged reaches a present ad, so repeated changes record
                // repeated views.
                Alaska.getAdsModel().deviceInfo.recordNonVideoAction(ad, AdEvent.Viewed, AdPlacement.Banner);
                hasAd = true;
            }
        }
        if (!hasAd) {
            holder.adContainer.setVisibility(View.GONE);
            holder.descriptionText.setText(holder.context.getString(R.string.ad_notpresent_message));
            holder.descriptionText.getTypeface();
        }
    }
}
