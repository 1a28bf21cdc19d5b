package com.vallevik.ads;

/**
 * The context an ad action is taken from: the ad's banner in a list, or its full-screen
 * interstitial. Sent with ad actions and shares by name.
 */
public enum AdPlacement {
    Banner,
    Interstitial
}
