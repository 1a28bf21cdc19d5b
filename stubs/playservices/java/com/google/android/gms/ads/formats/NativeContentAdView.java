/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layout that shows a content ad (see NativeAdView), and records the ad shown.
 */
public final class NativeContentAdView extends NativeAdView {

    /** The ad shown. */
    public NativeContentAd ad;

    /** Inflated from a layout file. */
    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view showing the ad's image. */
    public void setImageView(View view) {
        assetViews.put("Image", view);
    }

    /** The view showing the ad's headline. */
    public void setHeadlineView(View view) {
        assetViews.put("Headline", view);
    }

    /** The view showing the ad's logo. */
    public void setLogoView(View view) {
        assetViews.put("Logo", view);
    }

    /** The view showing the ad's advertiser. */
    public void setAdvertiserView(View view) {
        assetViews.put("Advertiser", view);
    }

    /** The view showing the ad's body. */
    public void setBodyView(View view) {
        assetViews.put("Body", view);
    }

    /** The view showing the ad's call to action. */
    public void setCallToActionView(View view) {
        assetViews.put("CallToAction", view);
    }

    /** The ad shown; set after the asset views. */
    public void setNativeAd(NativeContentAd ad) {
        this.ad = ad;
        recordClicks();
    }
}
