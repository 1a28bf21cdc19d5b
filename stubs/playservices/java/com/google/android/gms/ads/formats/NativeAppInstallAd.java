/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * Its instances are the ads a run gives the stand-in's network.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

/**
 * A native app install ad and its assets.
 */
public abstract class NativeAppInstallAd {

    /** The headline. */
    public abstract CharSequence getHeadline();

    /** The large images. */
    public abstract List<NativeAd.Image> getImages();

    /** The body text. */
    public abstract CharSequence getBody();

    /** The app's icon. */
    public abstract NativeAd.Image getIcon();

    /** The call to action, e.g. "Install". */
    public abstract CharSequence getCallToAction();

    /**
     * Told when an app install ad has loaded. Called with the app install ads that the run gives
     * the stand-in's network.
     */
    public interface OnAppInstallAdLoadedListener {

        /** An app install ad has loaded. */
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}
