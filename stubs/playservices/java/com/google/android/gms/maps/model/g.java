/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

import android.os.RemoteException;

/** RuntimeRemoteException. */
public final class g extends RuntimeException {
    public g(RemoteException e) {
        super(e);
    }
}
