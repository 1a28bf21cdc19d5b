/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps.internal;

import android.os.RemoteException;

import com.google.android.gms.maps.d;
import com.google.android.gms.maps.f;

/** The map's listeners as set; the one who taps calls them. */
public final class IGoogleMapDelegate {
    public d markerClickListener;
    public f mapClickListener;
    public an infoWindowAdapter;

    /** setOnMarkerClickListener */
    public void a(d listener) throws RemoteException {
        markerClickListener = listener;
    }

    /** setOnMapClickListener */
    public void a(f listener) throws RemoteException {
        mapClickListener = listener;
    }

    /** setInfoWindowAdapter */
    public void a(an adapter) throws RemoteException {
        infoWindowAdapter = adapter;
    }
}
