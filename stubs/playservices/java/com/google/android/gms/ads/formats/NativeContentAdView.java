/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The layout that shows a content ad: the app puts its own asset views in it and names
 * them with the setters, which tell the ad network which view shows which asset, for
 * impressions and clicks. It shows its children as a plain FrameLayout and records, as the
 * network would be told, the ad shown, which view shows which asset and the assets clicked.
 */
public final class NativeContentAdView extends FrameLayout {

    /** The view showing each asset, by the asset's name ("Headline", "CallToAction", ...). */
    public final Map<String, View> assetViews = new LinkedHashMap<String, View>();
    /** The names of the assets clicked, in turn. */
    public final List<String> clicks = new ArrayList<String>();
    /** The ad shown. */
    public g ad;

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
    public void setNativeAd(g ad) {
        this.ad = ad;
        for (final Map.Entry<String, View> asset : assetViews.entrySet()) {
            asset.getValue().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    clicks.add(asset.getKey());
                }
            });
        }
    }
}
