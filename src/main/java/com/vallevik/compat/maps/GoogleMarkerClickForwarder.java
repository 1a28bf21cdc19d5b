/*
 * GoogleMapView.registerListeners installs this; each marker click goes to the view's current
 * markerClickListener, if any, and a() returns true whatever that listener returns.
 */
package com.vallevik.compat.maps;

final class GoogleMarkerClickForwarder implements com.google.android.gms.maps.i {
	
	final GoogleMapView mapView;
	
	GoogleMarkerClickForwarder(final GoogleMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final boolean a(com.google.android.gms.maps.model.e marker) {
		// Forward it if needed
		if (this.mapView.markerClickListener != null) {
			this.mapView.markerClickListener.onMarkerClick(marker);
		}
		return true;
	}
}
