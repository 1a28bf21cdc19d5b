/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

/** GoogleMap.InfoWindowAdapter. */
public interface g {
}
