/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** BitmapDescriptor: a marker's icon, a bitmap or a drawable resource. */
public final class a {
    public final Bitmap bitmap;
    public final int resourceId;

    a(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
