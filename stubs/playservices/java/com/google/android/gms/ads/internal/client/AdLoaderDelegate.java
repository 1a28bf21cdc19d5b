/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The app's code only reaches this class through the field b of the ad loader, so its name is the
 * stand-in's own.
 */
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

import com.google.android.gms.ads.a_2;

/**
 * The part of the native ad loader that sends a request to the ad network. There is no ad network
 * here: each request is answered at once with no fill, through the ad listener registered on the
 * builder (if any). Nothing touches the network.
 */
public final class AdLoaderDelegate {
    /** The error code of an ad request that got no ad (AdRequest.ERROR_CODE_NO_FILL). */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final a_2 adListener;

    public AdLoaderDelegate(a_2 adListener) {
        this.adListener = adListener;
    }

    /** Loads an ad for the request: reports no fill to the ad listener. */
    public void a(av request) throws RemoteException {
        if (adListener != null) {
            adListener.a(ERROR_CODE_NO_FILL);
        }
    }
}
