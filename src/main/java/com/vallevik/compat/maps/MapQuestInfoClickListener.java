/*
 * Click listener that MapQuestMapView sets on its own AnnotationView; a click calls a() on the
 * clicked view, ignoring null and non-AnnotationView views.
 */
package com.vallevik.compat.maps;

import android.view.View;

import com.mapquest.android.maps.AnnotationView;

final class MapQuestInfoClickListener implements View.OnClickListener {
	
	final MapQuestMapView mapView;
	
	MapQuestInfoClickListener(final MapQuestMapView mapView) {
		this.mapView = mapView;
	}
	
	@Override
	public final void onClick(final View v) {

		if (v == null) return;
		if (!(v instanceof AnnotationView)) return;

		((AnnotationView) v).a();
	}
}
