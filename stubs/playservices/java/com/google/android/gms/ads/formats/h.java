/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.formats;

/**
 * Told when a content ad has loaded (NativeContentAd.OnContentAdLoadedListener). Called with
 * the content ads that the run gives the stand-in's network.
 */
public interface h {

    /** A content ad has loaded (onContentAdLoaded). */
    void a(g contentAd);
}
