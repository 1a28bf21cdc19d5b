/*
 * Common contract through which MapFragment and callers drive either GoogleMapView or
 * MapQuestMapView: lifecycle hooks, UI toggles, and marker and track management. Markers are keyed
 * by the ticketId given to addMarker and tracks by userId; focusMarker and onMarkerSelected work
 * against those same marker keys.
 */
package com.vallevik.compat.maps;

import android.os.Bundle;
import android.view.View;

import com.glympse.android.api.GTicket;
import com.glympse.android.api.GTrack;
import com.glympse.android.api.GUser;
import com.glympse.android.core.GList;
import com.glympse.android.core.GLocation;

public interface MapViewDelegate {
	
	  /**
     * onCreate implementation
     */
    void a(final Bundle savedInstanceState);

    /**
     * onPause implementation
     */
    void c();
    
    /**
     * onResume implementation
     */
    void d();
    
    /**
     * onDestroy implementation
     */
    void a();
    
    /**
     * onLowMemory implementation
     */
    void b();
    
    /**
     * onSaveInstanceState implementation
     */
    void b(final Bundle outState);
    
    View getView();
    
    void setZoomControlsEnabled(boolean enabled);
    
    void setCompassEnabled(boolean enabled);
    
    /**
     * Takes Object; GoogleMapView ignores any argument that is not a
     * com.google.android.gms.maps.g.
     */
    void setInfoWindowAdapter(Object infoWindowAdapter);

	void clearTracks();

	void clearSelection();
	
	void focusUser(GUser user, boolean expand);
	
	/**
	 * Both implementations look this argument up in their marker maps, which addMarker keys by
	 * ticketId.
	 */
	void focusMarker(String userId);
	
	void zoomToMarkers(boolean animate);
	
	void drawTrack(GTrack mTrack, String userId);
	
	void addMarker(GList<GLocation> locationList, String ticketId, int iconResourceId,
            GTicket ticket, GUser user);
	
	void onMarkerSelected(Object marker);
	
	void setOnMarkerClickListener(MarkerClickListener markerClickListener);
	
	void setOnMapClickListener(MapClickListener mapClickListener);
}
