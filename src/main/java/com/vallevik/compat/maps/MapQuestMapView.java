/*
 * MapQuest implementation of MapViewDelegate: each marker lives in its own overlay, tracked in two
 * maps that share the ticketId key, and each user's track is a separate overlay keyed by userId,
 * all kept in getOverlays(). Taps reach MapQuestTapForwarder, one per marker overlay, which feeds
 * the shared annotationView and the markerClickListener field. Camera changes go through
 * getController(); fitting several markers posts a Message to the controller's handler.
 */
package com.vallevik.compat.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.vallevik.util.glympse.GlympseUtil;
import com.glympse.android.api.GTicket;
import com.glympse.android.api.GTrack;
import com.glympse.android.api.GUser;
import com.glympse.android.core.GList;
import com.glympse.android.core.GLocation;
import com.mapquest.android.maps.AnnotationView;
import com.mapquest.android.maps.MapView;
import com.mapquest.android.maps.ac;
import com.mapquest.android.maps.al;
import com.mapquest.android.maps.am;
import com.mapquest.android.maps.bo;
import com.mapquest.android.maps.s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * MapQuest MapView
 * 
 */
public class MapQuestMapView extends MapView implements MapViewDelegate {

    private Map<String, bo> markers = null;
    /**
     * Parallel to markers with the same keys, holding the overlay that carries each marker, so
     * addMarker can take it back out of getOverlays().
     */
    private Map<String, com.mapquest.android.maps.d> markerOverlays = new HashMap<String, com.mapquest.android.maps.d>();
    private Map<String, ac> polylines = null;
    MarkerClickListener markerClickListener;
    private MapClickListener mapClickListener;
    String selectedMarkerId = null;
    /**
     * Shared by the tap forwarders, focusUser, onMarkerSelected, clearSelection and zoomToMarkers.
     */
    AnnotationView annotationView;

    public MapQuestMapView(Context context) {
        super(context, (byte) 0);
        polylines = new HashMap<String, ac>();
        markers = new HashMap<String, bo>();
        annotationView = new AnnotationView(this);
        // Its click listener calls a() on this same view, which is also the call clearSelection
        // makes.
        annotationView.setOnClickListener(new MapQuestInfoClickListener(this));
        this.setClickable(true);
        super.setBuiltInZoomControls(true);
    }

    @Override
    public View getView() {
        return this;
    }

    // onPause
    @Override
    public final void c() {

    }

    // onResume
    @Override
    public final void d() {
    }

    // onDestroy
    @Override
    public final void a() {
        // Among the lifecycle hooks declared in this class, the only one with a body;
        // MapFragment.onDestroy reaches it.
        super.i();
    }

    // onLowMemory
    @Override
    public final void b() {
    }

    // onCreate
    @Override
    public final void a(Bundle savedInstanceState) {
    }
    
    @Override
    public void setZoomControlsEnabled(boolean enabled) {
    	super.setBuiltInZoomControls(enabled);
    }

    public void setGesturesEnabled(boolean enabled) {
    	//TODO: insert code to enable/disable pan and zoom
        return;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
    	//TODO: insert code to enable/disable a compass
        return;
    }


    @Override
    public void setInfoWindowAdapter(Object infoWindowAdapter) {
    	//TODO: insert code to set the info window's adapter
        return;
    }

    @Override
    public final void addMarker(GList<GLocation> locationList, String ticketId, int iconResourceId, GTicket ticket, GUser user) {
        // Determine the user's last reported heading
        float rotation = GlympseUtil.getBearing(locationList);

        // Replacing a ticket's marker removes the old one from both maps and its overlay from
        // getOverlays(), keeping one overlay per ticketId.
        if (this.markers.get(ticketId) != null) {
            this.markers.remove(ticketId);
            this.getOverlays().remove(this.markerOverlays.remove(ticketId));
        }

        Drawable drawableMarker = this.getResources().getDrawable(iconResourceId);
        // These bounds put the drawable's bottom centre on the point: a 40×60 icon gets (-20, -60,
        // 20, 0), so it is drawn above the location.
        drawableMarker.setBounds(0 - drawableMarker.getIntrinsicWidth() / 2, 0
                - drawableMarker.getIntrinsicHeight(), drawableMarker.getIntrinsicWidth() / 2,
                0);
        com.mapquest.android.maps.d drawableMarkerOverlays = new com.mapquest.android.maps.d(drawableMarker);

        ticket.getExpireTime();
        // Title is the user's nickname, the snippet comes from GlympseUtil.getSnippet, and the
        // position is the last entry of locationList.
        bo marker = new bo(
                new s(locationList.getLast().getLatitude(), locationList
                        .getLast().getLongitude()), user.getNickname(),
                GlympseUtil.getSnippet(user));
        marker.a(drawableMarker);
        drawableMarkerOverlays.a(marker);
        // Each overlay gets its own forwarder bound to it, so a tap is resolved against that
        // overlay's items.
        drawableMarkerOverlays.a(new MapQuestTapForwarder(this, drawableMarkerOverlays));
        this.getOverlays().add(drawableMarkerOverlays);
        this.markers.put(ticketId, marker);
        this.markerOverlays.put(ticketId, drawableMarkerOverlays);
    }

    @Override
    public final void drawTrack(GTrack mTrack, String userId) {
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.BLUE);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(3);

        ArrayList<s> locations = new ArrayList<s>();
        for (GLocation location : mTrack.getLocations()) {
            locations.add(new s(location.getLatitude(), location.getLongitude()));
        }

        ac polyline = this.polylines.get(userId);
        // An existing line for this user is removed from getOverlays() and given c() before the
        // replacement is built.
        if (polyline != null) {
            this.getOverlays().remove(polyline);
            polyline.c();
            this.polylines.remove(userId);
        }

        polyline = new ac(rectPaint);
        com.mapquest.android.maps.b bounds = com.mapquest.android.maps.b.a(locations);
        // locations is held by reference in polyline.b, so it must not be changed after this
        // point.
        polyline.b = locations;
        polyline.e = bounds;
        polyline.c = new ArrayList<>(locations.size());
        polyline.d = null;
        this.getOverlays().add(polyline);
        this.polylines.put(userId, polyline);
    }

    @Override
    public final void zoomToMarkers(boolean animate) {
        if (this.markers.size() != 0) {
        	s lastMarkerPos = null;
        	ArrayList<s> markerPoses = new ArrayList<s>();
            for (Map.Entry<String, bo> entry : this.markers.entrySet()) {
                lastMarkerPos = entry.getValue().a();
                markerPoses.add(lastMarkerPos);
            }


            // A single marker uses a(16) on the controller where focusUser uses a(20); unlike the
            // multi-marker path, annotationView.a() is not called first.
            if (markerPoses.size() == 1) {
                s zoomTo = new s(lastMarkerPos.a(), lastMarkerPos.b());
                this.getController().a(16);
                this.getController().a(zoomTo);
            } else {
            	this.annotationView.a();
                al controller = this.getController();
                com.mapquest.android.maps.b bounds = com.mapquest.android.maps.b.a(markerPoses);
                am handler = controller.c;
                // ask the controller to fit the map to the corners of the bounds
                Message message = Message.obtain();
                // Corners travel as ints: bounds.a feeds the ul_ keys and bounds.b the lr_ keys,
                // tagged with what = 3 for handler.a.
                message.getData().putInt("ul_latitude", bounds.a.a);
                message.getData().putInt("ul_longitude", bounds.a.b);
                message.getData().putInt("lr_latitude", bounds.b.a);
                message.getData().putInt("lr_longitude", bounds.b.b);
                message.what = 3;
                handler.a(message);
                this.getController().b();
            }
        }
    }

    @Override
    public final void focusMarker(String userId) {
        if (userId != null) {
            // userId is looked up in markers, which is keyed by ticketId; a non-null key must be
            // present there.
            s location = markers.get(userId).a();
            this.getController().a(location);
        }
    }

    @Override
    public final void focusUser(GUser user, boolean showInfo) {
        if (user != null && user.getLocation() != null) {
            s location = new s(user.getLocation().getLatitude(), user.getLocation()
                    .getLongitude());

            this.getController().a(20);
            this.getController().a(location);

            if (showInfo) {
                for (GTicket ticket : user.getTickets()) {
                    // Lookup uses ticket.getCode(); annotationView.a is called once per matching
                    // ticket, in getTickets() order.
                    bo marker = markers.get(ticket.getCode());
                    if (marker != null) annotationView.a(marker);
                }
            }
        }
    }

    @Override
    public final void clearTracks() {
        // Removes every track overlay in one pass, then forgets them all.
        this.getOverlays().removeAll(polylines.values());
        polylines.clear();
    }

    @Override
    public final void onMarkerSelected(Object marker) {
        if (marker == null) return;
        if (!(marker instanceof bo)) return;
        // annotationView.a(marker) runs before the key search; with no match selectedMarkerId
        // stays null and focusMarker does nothing.
        this.annotationView.a((bo) marker);
        this.selectedMarkerId = null;
        for (Map.Entry<String, bo> entry : this.markers.entrySet()) {
            if (entry.getValue().equals(marker)) {
            	selectedMarkerId = entry.getKey();
                break;
            }
        }
        this.focusMarker(this.selectedMarkerId);
    }

    @Override
    public final void clearSelection() {
        selectedMarkerId = null;
        this.annotationView.a();
    }

	@Override
	public void setOnMarkerClickListener(MarkerClickListener listener) {
		// No registration step is needed: MapQuestTapForwarder reads this field on each tap.
		this.markerClickListener = listener;
	}
	
	@Override
	public void setOnMapClickListener(MapClickListener listener) {
		this.mapClickListener = listener;
	}
}
