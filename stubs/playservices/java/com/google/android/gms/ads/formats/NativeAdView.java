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
 * The layout that shows a native ad: the app puts its own asset views in it and names them with
 * the subclass's setters, which tell the ad network which view shows which asset, for impressions
 * and clicks. It shows its children as a plain FrameLayout and records, as the network would be
 * told, which view shows which asset and the assets clicked.
 */
public abstract class NativeAdView extends FrameLayout {

    /** The view showing each asset, by the asset's name ("Headline", "CallToAction", ...). */
    public final Map<String, View> assetViews = new LinkedHashMap<String, View>();
    /** The names of the assets clicked, in turn. */
    public final List<String> clicks = new ArrayList<String>();

    NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records the clicks on the asset views named so far; the ad is shown. */
    final void recordClicks() {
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
