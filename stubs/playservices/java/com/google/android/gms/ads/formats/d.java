/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.formats;

/**
 * Builder of native ad options (NativeAdOptions.Builder); the app sets its fields directly.
 */
public final class d {
    /** Return image URLs instead of loading the images (returnUrlsForImageAssets). */
    public boolean a;
    /** Preferred image orientation; 0 is any (imageOrientation). */
    public int b;
    /** Ask for more than one image (requestMultipleImages). */
    public boolean c;
}
