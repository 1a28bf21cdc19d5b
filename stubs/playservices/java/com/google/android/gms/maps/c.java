/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.e;
import com.google.android.gms.maps.model.f;

import java.util.ArrayList;
import java.util.List;

/** The map (GoogleMap): its markers, lines, listeners and camera. */
public final class c {
    public final IGoogleMapDelegate a = new IGoogleMapDelegate();
    private final t uiSettings = new t();
    public final List<e> markers = new ArrayList<e>();
    public final List<f> polylines = new ArrayList<f>();
    /** The camera's centre, null until the camera is first moved. */
    public LatLng target;
    /** The bounds the camera was last fitted to, null once it is centred on a point. */
    public LatLngBounds bounds;
    public float zoom = 2;

    c() {
    }

    /** getUiSettings */
    public t a() {
        return uiSettings;
    }

    /** addMarker */
    public e a(MarkerOptions options) {
        e marker = new e(options);
        markers.add(marker);
        return marker;
    }

    /** addPolyline */
    public f a(PolylineOptions options) {
        f polyline = new f(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** moveCamera */
    public void a(CameraUpdate update) {
        if (update.bounds != null) {
            bounds = update.bounds;
            target = new LatLng((bounds.b.b + bounds.c.b) / 2, (bounds.b.c + bounds.c.c) / 2);
        } else if (update.target != null) {
            bounds = null;
            target = update.target;
        }
        zoom += update.zoomBy;
    }

    /** animateCamera: there is no screen to animate on, so the camera moves at once. */
    public void b(CameraUpdate update) {
        a(update);
    }
}
