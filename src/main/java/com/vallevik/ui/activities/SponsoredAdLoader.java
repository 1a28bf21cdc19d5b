/*
 * Refreshes a sponsored ad screen whenever the observed ad data changes. It rereads the ad by the
 * activity's adId and writes it into adData. While the ad's existence is MAYBE it does nothing. A
 * missing or expired ad gets a blocking overlay. Otherwise it fills the image, header, title,
 * description and action button, and picks the close callback.
 */
package com.vallevik.ui.activities;

import android.content.Context;
import android.gesture.GestureOverlayView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.ads.AdType;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.InterstitialAdView;
import com.vallevik.ui.BlockOverlayClickListener;
import com.vallevik.util.TriState;

final class SponsoredAdLoader extends LifecycleListener {
    final SponsoredAdActivity activity;

    SponsoredAdLoader(SponsoredAdActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        this.activity.adData = Alaska.getAdsModel().getAd(this.activity.adId);
        if (this.activity.adData.exists != TriState.MAYBE) {
            // expiryTime is compared in seconds. With expiryTime 1000 and a clock of 1000500 ms,
            // now is 1000 s, so the ad is not yet expired; at 1001000 ms it is.
            if (this.activity.adData.exists == TriState.NO
                    || this.activity.adData.expiryTime < System.currentTimeMillis() / 1000L) {
                // Ad is gone or expired: cover the screen with the block overlay
                InterstitialAdView overlay = this.activity.interstitialView;
                // The overlay is inflated without a parent and then attached to the content view
                // at full size.
                View overlayView = ((LayoutInflater) overlay.activity.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_block_overlay, null);
                GestureOverlayView gestureView = (GestureOverlayView) overlayView
                        .findViewById(R.id.gestureOverlayView);
                if (gestureView != null) {
                    gestureView.setOnClickListener(new BlockOverlayClickListener(overlay));
                }
                ((ViewGroup) overlay.activity.findViewById(android.R.id.content)).addView(overlayView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((TextView) overlay.activity.findViewById(R.id.view_block_overlay_text))
                        .setText(overlay.activity.getResources().getString(overlay.messageResId));
                overlay.activity.getWindow().setSoftInputMode(6);
                return;
            }
            this.activity.imageLoader.loadImage(this.activity.adData.properties.optString("interstitialImage"),
                    this.activity.interstitialImage);
            this.activity.interstitialHeader.setText(this.activity.adData.properties
                    .optString("interstitialHeader"));
            this.activity.toolbar.setTitle(this.activity.adData.title);
            // Non-invite ads clear onCloseCallback so a callback set for an earlier invite ad is
            // not kept.
            if (this.activity.adData.type == AdType.Invite) {
                this.activity.onCloseCallback = new InviteInterstitialRunnable(this);
            } else {
                this.activity.onCloseCallback = null;
            }
            this.activity.floatingActionButton
                    .setVisibility(this.activity.adData.showActionButton ? View.VISIBLE : View.GONE);
            this.activity.interstitialDescription.setText(this.activity.adData.properties
                    .optString("interstitialDescription"));
        }
    }
}
