/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.model.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/** A marker as set: its options, position, rotation and whether its info window shows. */
public final class IMarkerDelegate {
    public final MarkerOptions options;
    public LatLng position;
    public float rotation;
    public boolean infoWindowShown;

    public IMarkerDelegate(MarkerOptions options) {
        this.options = options;
        this.position = options.b;
    }

    /** setRotation */
    public void a(float rotation) throws RemoteException {
        this.rotation = rotation;
    }

    /** setPosition */
    public void a(LatLng position) throws RemoteException {
        this.position = position;
    }
}
