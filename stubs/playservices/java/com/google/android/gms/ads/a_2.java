/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads;

/**
 * Ad listener (AdListener): told when an ad request fails. Subclasses override what they need;
 * the default does nothing.
 */
public abstract class a_2 {

    /**
     * Called when an ad request fails (onAdFailedToLoad); errorCode 3 means no fill, the
     * stand-in's answer when the run gave no ad.
     */
    public void a(int errorCode) {
    }
}
