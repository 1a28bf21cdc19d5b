/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.formats;

/**
 * Native ad options (NativeAdOptions), built from a {@link d}. No ad is loaded here, so the
 * options are not kept.
 */
public final class c {

    /** Builds the options from the builder (build); the byte only tells this constructor apart. */
    public c(d builder, byte unused) {
    }
}
