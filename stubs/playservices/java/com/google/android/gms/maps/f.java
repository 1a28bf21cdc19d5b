/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** The map's side of a map click listener. */
public final class f {
    final c map;
    final h listener;

    public f(c map, h listener) {
        this.map = map;
        this.listener = listener;
    }

    /** A click on the map at the point. */
    public void a(LatLng point) {
        listener.a(point);
    }
}
