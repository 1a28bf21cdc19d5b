/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

/** The map's controls and gestures as set. */
public final class IUiSettingsDelegate {
    public boolean zoomControlsEnabled = true;
    public boolean compassEnabled = true;
    public boolean allGesturesEnabled = true;

    /** setZoomControlsEnabled */
    public void a(boolean enabled) throws RemoteException {
        zoomControlsEnabled = enabled;
    }

    /** setCompassEnabled */
    public void b(boolean enabled) throws RemoteException {
        compassEnabled = enabled;
    }

    /** setAllGesturesEnabled */
    public void h(boolean enabled) throws RemoteException {
        allGesturesEnabled = enabled;
    }
}
