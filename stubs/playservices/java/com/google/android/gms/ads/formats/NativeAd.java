/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 */
package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * A native ad. The app only names its image assets.
 */
public abstract class NativeAd {

    /**
     * An image asset of a native ad.
     */
    public abstract static class Image {

        /** Where the image is. */
        public abstract Uri getUri();
    }
}
