/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.formats;

/**
 * Told when an app install ad has loaded (NativeAppInstallAd.OnAppInstallAdLoadedListener). Called with
 * the app install ads that the run gives the stand-in's network.
 */
public interface f {

    /** An app install ad has loaded (onAppInstallAdLoaded). */
    void a(e appInstallAd);
}
