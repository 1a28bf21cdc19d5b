/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

import android.graphics.drawable.Drawable;

/** OverlayItem: a point with a title, a snippet and a marker image. */
public final class bo {
    private final s point;
    public final String title;
    public final String snippet;
    public Drawable marker;

    public bo(s point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    /** setMarker */
    public void a(Drawable marker) {
        this.marker = marker;
    }

    /** getPoint */
    public s a() {
        return point;
    }
}
