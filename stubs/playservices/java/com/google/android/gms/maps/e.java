/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.an;

/** The map's side of an info window adapter. */
public final class e implements an {
    final c map;
    public final g adapter;

    public e(c map, g adapter) {
        this.map = map;
        this.adapter = adapter;
    }
}
