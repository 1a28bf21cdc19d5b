/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What a line is made of: b its points, d its colour. */
public final class PolylineOptions {
    public final List<LatLng> b = new ArrayList<LatLng>();
    public int d = 0xff000000;
}
