/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move, made by b. */
public final class CameraUpdate {
    final LatLng target;
    final LatLngBounds bounds;
    final float zoomBy;

    CameraUpdate(LatLng target, LatLngBounds bounds, float zoomBy) {
        this.target = target;
        this.bounds = bounds;
        this.zoomBy = zoomBy;
    }
}
