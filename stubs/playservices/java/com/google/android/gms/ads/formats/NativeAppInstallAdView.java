/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layout that shows an app install ad: the app puts its own asset views in it and names
 * them with the setters, which tell the ad network which view shows which asset, for
 * impressions and clicks. There is no ad network here, so the setters keep nothing; the layout
 * shows its children as a plain FrameLayout.
 */
public final class NativeAppInstallAdView extends FrameLayout {

    /** Inflated from a layout file. */
    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view showing the ad's icon. */
    public void setIconView(View view) {
    }

    /** The view showing the ad's headline. */
    public void setHeadlineView(View view) {
    }

    /** The view showing the ad's image. */
    public void setImageView(View view) {
    }

    /** The view showing the ad's body. */
    public void setBodyView(View view) {
    }

    /** The view showing the ad's call to action. */
    public void setCallToActionView(View view) {
    }

    /** The ad shown; set after the asset views. */
    public void setNativeAd(e ad) {
    }
}
