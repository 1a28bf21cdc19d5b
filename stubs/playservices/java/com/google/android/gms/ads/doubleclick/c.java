/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.internal.client.av;

/**
 * A publisher ad request (PublisherAdRequest), built from a {@link d}.
 */
public final class c {
    /** The request's contents, handed to the ad loader. */
    public final av b;

    /** Builds the request from the builder (build); the byte only tells this constructor apart. */
    public c(d builder, byte unused) {
        b = new av();
    }
}
