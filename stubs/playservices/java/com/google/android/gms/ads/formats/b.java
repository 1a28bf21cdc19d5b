/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * An image asset of a native ad (NativeAd.Image).
 */
public abstract class b {

    /** Where the image is (getUri). */
    public abstract Uri a();
}
