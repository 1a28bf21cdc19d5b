/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.internal.client;

import android.content.Context;

/**
 * Prepares an ad request for the ad loader.
 */
public final class j {

    private j() {
    }

    /** The request as the loader takes it; the stand-in needs nothing from the context. */
    public static av a(Context context, av request) {
        return request;
    }
}
