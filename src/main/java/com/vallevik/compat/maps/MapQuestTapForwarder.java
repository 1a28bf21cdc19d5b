package com.vallevik.compat.maps;

import com.mapquest.android.maps.bi;
import com.mapquest.android.maps.bo;

/**
 * Per-overlay tap handler created in MapQuestMapView.addMarker: a non-negative overlay.b is taken
 * as an item index, and that item goes to annotationView.a and then to markerClickListener if one
 * is set; a negative index does nothing.
 */
final class MapQuestTapForwarder implements bi {
	
	final MapQuestMapView mapView;
	final com.mapquest.android.maps.d overlay;

	MapQuestTapForwarder(final MapQuestMapView mapView, final com.mapquest.android.maps.d overlay) {
		this.mapView = mapView;
		this.overlay = overlay;
	}
	
	@Override
	public final void a() {
		int index = this.overlay.b;
		if (index >= 0) {
			bo marker = this.overlay.c(index);
			this.mapView.annotationView.a(marker);
			if (this.mapView.markerClickListener != null) {
				this.mapView.markerClickListener.onMarkerClick(marker);
			}
		}
	}
}
