/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.e;

/** GoogleMap.OnMarkerClickListener: true when the click was handled. */
public interface i {
    boolean a(e marker);
}
