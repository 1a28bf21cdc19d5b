package com.vallevik.ads;

/**
 * Chosen in NativeAdItem's constructor from the runtime class of the wrapped ad.
 */
public enum NativeAdType {
    NATIVE_CONTENT, // Google NativeContentAd ads
    NATIVE_APP_INSTALL, // Google NativeAppInstallAd ads
    UNKNOWN // Unknown ad type
}
