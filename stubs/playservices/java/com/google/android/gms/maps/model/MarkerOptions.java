/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

/** What a marker is made of: b position, c title, d snippet, e icon, f and g anchor, j flat. */
public final class MarkerOptions {
    public LatLng b;
    public String c;
    public String d;
    public a e;
    public float f = 0.5f;
    public float g = 1f;
    public boolean j;
}
