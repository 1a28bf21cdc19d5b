/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;

/** Marker. */
public final class e {
    public final IMarkerDelegate a;

    public e(MarkerOptions options) {
        this.a = new IMarkerDelegate(options);
    }

    /** getPosition */
    public LatLng a() {
        return a.position;
    }

    /** showInfoWindow */
    public void c() {
        a.infoWindowShown = true;
    }
}
