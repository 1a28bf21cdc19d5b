/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.client.AdLoaderDelegate;

/**
 * Native ad loader (AdLoader), built by {@link c_2}. The app requests an ad with
 * {@code b.a(j.a(a, request))}; it is answered with an ad the run gave, else no fill.
 */
public final class b_2 {
    /** The context the loader was built with. */
    public final Context a;
    /** Does the loading: serves a given ad to its listener, else reports no fill. */
    public final AdLoaderDelegate b;

    b_2(Context context, AdLoaderDelegate delegate) {
        a = context;
        b = delegate;
    }
}
