/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

/** MapController: the map's centre and zoom level; c takes messages that move them. */
public final class al {
    final MapView mapView;
    public final am c = new am(this);
    public s center;
    public int zoom = 2;

    al(MapView mapView) {
        this.mapView = mapView;
    }

    /** setZoom */
    public void a(int zoom) {
        this.zoom = zoom;
    }

    /** setCenter */
    public void a(s center) {
        this.center = center;
    }

    /** Redraws the map with the camera as set. */
    public void b() {
        mapView.invalidate();
    }
}
