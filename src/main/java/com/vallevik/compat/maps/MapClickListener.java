/*
 * Called by GoogleMapClickForwarder with a clicked point's latitude and longitude.
 */
package com.vallevik.compat.maps;

public interface MapClickListener {
	void onMapClick (double latitude, double longitude);
}
