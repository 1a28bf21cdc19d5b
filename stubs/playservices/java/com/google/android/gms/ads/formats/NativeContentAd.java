/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * Its instances are the ads a run gives the stand-in's network.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A native content ad and its assets.
 */
public abstract class NativeContentAd {

    /** The headline. */
    public abstract CharSequence getHeadline();

    /** The large images. */
    public abstract List<NativeAd.Image> getImages();

    /** The body text. */
    public abstract CharSequence getBody();

    /** The advertiser's logo. */
    public abstract NativeAd.Image getLogo();

    /** The call to action. */
    public abstract CharSequence getCallToAction();

    /** The advertiser's name. */
    public abstract CharSequence getAdvertiser();

    /**
     * Told when a content ad has loaded. Called with the content ads that the run gives the
     * stand-in's network.
     */
    public interface OnContentAdLoadedListener {

        /** A content ad has loaded. */
        void onContentAdLoaded(NativeContentAd contentAd);
    }
}
