/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** CameraUpdateFactory. */
public final class b {
    private b() {
    }

    /** zoomIn */
    public static CameraUpdate a() {
        return new CameraUpdate(null, null, 1);
    }

    /** newLatLng */
    public static CameraUpdate a(LatLng point) {
        return new CameraUpdate(point, null, 0);
    }

    /** Centres on the point, as a(LatLng) does. */
    public static CameraUpdate b(LatLng point) {
        return a(point);
    }

    /** newLatLngBounds: fits the bounds. */
    public static CameraUpdate a(LatLngBounds bounds) {
        return new CameraUpdate(null, bounds, 0);
    }
}
