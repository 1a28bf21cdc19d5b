/*
 * GoogleMapView.registerListeners installs this; each map click is relayed to the view's current
 * mapClickListener as (point.b, point.c), or dropped when none is set.
 */
package com.vallevik.compat.maps;

import com.google.android.gms.maps.model.LatLng;

final class GoogleMapClickForwarder implements com.google.android.gms.maps.h {
	
	final GoogleMapView mapView;
	
	GoogleMapClickForwarder(final GoogleMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final void a(final LatLng point) {
		// Forward it if needed
		if (this.mapView.mapClickListener != null) {
			this.mapView.mapClickListener.onMapClick(point.b, point.c);
		}
	}
}
