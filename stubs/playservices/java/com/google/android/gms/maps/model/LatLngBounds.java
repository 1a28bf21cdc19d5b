/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

/** A box: b south-west corner, c north-east corner. */
public final class LatLngBounds {
    public final LatLng b;
    public final LatLng c;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.b = southwest;
        this.c = northeast;
    }

    /** Degrees to go west from the west edge to reach the longitude. */
    public static double a(double west, double longitude) {
        return ((west - longitude) % 360 + 360) % 360;
    }

    /** Degrees to go east from the east edge to reach the longitude. */
    public static double b(double east, double longitude) {
        return ((longitude - east) % 360 + 360) % 360;
    }
}
