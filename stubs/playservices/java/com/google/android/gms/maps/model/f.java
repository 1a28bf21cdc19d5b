/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/** Polyline. */
public final class f {
    public final PolylineOptions options;
    private final List<f> lines;

    /** A line on the map whose lines are given. */
    public f(PolylineOptions options, List<f> lines) {
        this.options = options;
        this.lines = lines;
    }

    /** remove: takes the line off its map. */
    public void a() {
        lines.remove(this);
    }
}
