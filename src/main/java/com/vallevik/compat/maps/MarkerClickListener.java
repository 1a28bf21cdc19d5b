/*
 * Receives the map library's own marker object; both forwarders ignore the returned boolean.
 */
package com.vallevik.compat.maps;

public interface MarkerClickListener {
	boolean onMarkerClick (Object marker);
}
