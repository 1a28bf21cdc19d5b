/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.e;

/** The map's side of a marker click listener. */
public final class d {
    final c map;
    final i listener;

    public d(c map, i listener) {
        this.map = map;
        this.listener = listener;
    }

    /** A click on the marker. */
    public boolean a(e marker) {
        return listener.a(marker);
    }
}
