/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** BitmapDescriptorFactory. */
public final class b {
    private b() {
    }

    /** fromBitmap */
    public static a a(Bitmap bitmap) {
        return new a(bitmap, 0);
    }

    /** fromResource */
    public static a a(int resourceId) {
        return new a(null, resourceId);
    }
}
