/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 */
package com.google.android.gms.ads;

/**
 * Ad listener: told when an ad request fails. Subclasses override what they need; the default
 * does nothing.
 */
public abstract class AdListener {

    /**
     * Called when an ad request fails; errorCode 3 means no fill, the stand-in's answer when the
     * run gave no ad.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
