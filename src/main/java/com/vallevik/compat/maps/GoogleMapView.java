/*
 * Google Maps implementation of MapViewDelegate: it keeps one marker per ticketId and one polyline
 * per userId in HashMaps, so addMarker and drawTrack update or replace entries rather than
 * duplicate them. Clicks go through GoogleMarkerClickForwarder and GoogleMapClickForwarder, which
 * registerListeners installs at most once each and which read the markerClickListener and
 * mapClickListener fields at click time. Most map calls go through getMap() and rethrow any
 * RemoteException wrapped in model.g. zoomToMarkers builds a bounds box from the marker positions
 * by hand, including longitude ranges that wrap across ±180°, and widens very thin boxes before
 * passing them to getMap().
 */
package com.vallevik.compat.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.RemoteException;
import android.view.View;

import com.vallevik.util.glympse.GlympseUtil;
import com.glympse.android.api.GTicket;
import com.glympse.android.api.GTrack;
import com.glympse.android.api.GUser;
import com.glympse.android.core.GList;
import com.glympse.android.core.GLocation;
import com.google.android.gms.common.internal.au;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.internal.an;
import com.google.android.gms.maps.m;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.t;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Maps MapView
 * 
 */
public class GoogleMapView extends MapView implements MapViewDelegate {
    /**
     * Live markers keyed by the ticketId passed to addMarker; focusMarker, focusUser,
     * zoomToMarkers and onMarkerSelected all read from it.
     */
    private Map<String, com.google.android.gms.maps.model.e> markers = null;
    /**
     * At most one polyline per userId: drawTrack replaces an entry and clearTracks empties the
     * map.
     */
    private Map<String, com.google.android.gms.maps.model.f> polylines = null;
    /**
     * Bearing already baked into each marker's icon bitmap, keyed by ticketId.
     */
    private Map<String, Float> iconRotations = new HashMap<String, Float>();
    /**
     * Read by GoogleMarkerClickForwarder on every click, so replacing the listener needs no
     * re-registration.
     */
    MarkerClickListener markerClickListener;
    MapClickListener mapClickListener;
    /**
     * Guards so each forwarder is installed only once; the flags stay false while getMap() returns
     * null, which lets a later setter call retry.
     */
    private boolean markerListenerSet = false;
    private boolean mapClickListenerSet = false;
    /**
     * Key of the marker last matched by onMarkerSelected, or null when nothing matched or
     * clearSelection ran.
     */
    String selectedMarkerId = null;
    private final float defaultZoom = 14;

    public GoogleMapView(Context context) {
        super(context);
        m.a(context);
        // Both maps are created here; every other method assumes they are non-null.
        polylines = new HashMap<String, com.google.android.gms.maps.model.f>();
        markers = new HashMap<String, com.google.android.gms.maps.model.e>();
        // If getMap() is null at this point, no forwarder is installed until
        // setOnMarkerClickListener or setOnMapClickListener calls registerListeners again.
        registerListeners();
    }

    /**
     * Can be called repeatedly: each forwarder is installed once, guarded by its flag, and a
     * RemoteException thrown while installing leaves that flag false, so the next call tries
     * again.
     */
    private void registerListeners() {
        if (this.getMap() != null) {
            //register the marker listener, setting this class as a forwarder
            if (!this.markerListenerSet) {
                com.google.android.gms.maps.c map = this.getMap();
                GoogleMarkerClickForwarder forwarder = new GoogleMarkerClickForwarder(this);
                try {
                    map.a.a(new com.google.android.gms.maps.d(map, forwarder));
                } catch (RemoteException e) {
                    throw new com.google.android.gms.maps.model.g(e);
                }
                this.markerListenerSet = true;
            }
            //register the map click listener, setting this class as a forwarder
            if (!this.mapClickListenerSet) {
                com.google.android.gms.maps.c map = this.getMap();
                GoogleMapClickForwarder forwarder = new GoogleMapClickForwarder(this);
                try {
                    map.a.a(new com.google.android.gms.maps.f(map, forwarder));
                } catch (RemoteException e) {
                    throw new com.google.android.gms.maps.model.g(e);
                }
                this.mapClickListenerSet = true;
            }
        }
    }

    /**
     * The delegate is its own View, which MapFragment.onCreateView returns.
     */
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        // Has no effect while getMap() returns null; setGesturesEnabled and setCompassEnabled
        // follow the same rule.
        if (this.getMap() != null) {
            t uiSettings = this.getMap().a();
            try {
                uiSettings.a.a(enabled);
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.g(e);
            }
        }
    }

    public void setGesturesEnabled(boolean enabled) {
        if (this.getMap() != null) {
            t uiSettings = this.getMap().a();
            try {
                uiSettings.a.h(enabled);
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.g(e);
            }
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (this.getMap() != null) {
            t uiSettings = this.getMap().a();
            try {
                uiSettings.a.b(enabled);
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.g(e);
            }
        }
    }

    @Override
    public void setInfoWindowAdapter(Object infoWindowAdapter) {
        // Null and anything that is not a com.google.android.gms.maps.g are ignored without error.
        if (infoWindowAdapter == null) return;

        if (!(infoWindowAdapter instanceof com.google.android.gms.maps.g)) return;

        if (this.getMap() != null) {
            com.google.android.gms.maps.c map = this.getMap();
            com.google.android.gms.maps.g adapter = (com.google.android.gms.maps.g) infoWindowAdapter;
            try {
                if (adapter == null) {
                    map.a.a((an) null);
                } else {
                    map.a.a(new com.google.android.gms.maps.e(map, adapter));
                }
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.g(e);
            }
        }
    }

    @Override
    public final void addMarker(GList<GLocation> locationList, String ticketId, int iconResourceId, GTicket ticket,
            GUser user) {
        // Determine the user's last reported heading
        float rotation = GlympseUtil.getBearing(locationList);
        // An existing marker keeps its icon bitmap and is only re-angled and moved; a new marker
        // gets its bearing baked into the bitmap instead.
        if (this.markers.get(ticketId) != null) {
            // A NaN bearing skips the angle update, so the marker is only moved.
            if (!Float.isNaN(rotation)) {
                com.google.android.gms.maps.model.e rotatedMarker = this.markers.get(ticketId);
                try {
                    Float iconRotation = this.iconRotations.get(ticketId);
                    // Passes the new bearing minus the one baked into the icon: baked 30, new 90
                    // gives 60; with no stored entry the full bearing is passed.
                    rotatedMarker.a.a(iconRotation != null ? rotation - iconRotation : rotation);
                } catch (RemoteException e) {
                    throw new com.google.android.gms.maps.model.g(e);
                }
            }
            com.google.android.gms.maps.model.e movedMarker = this.markers.get(ticketId);
            LatLng position = new LatLng(locationList.getLast().getLatitude(), locationList.getLast().getLongitude());
            try {
                movedMarker.a.a(position);
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.g(e);
            }
        } else {
            com.google.android.gms.maps.model.a resourceBitmap;
            // With a known bearing the resource is decoded and rotated by that bearing through a
            // Matrix; createBitmap with filter true smooths the rotated pixels.
            if (!Float.isNaN(rotation)) {
                final Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(),
                        iconResourceId);
                final Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                resourceBitmap = com.google.android.gms.maps.model.b.a(Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, true));
            } else {
                // With no bearing the icon comes straight from the resource id and no
                // iconRotations entry is stored, so later updates pass the full bearing.
                resourceBitmap = com.google.android.gms.maps.model.b.a(iconResourceId);
            }

            final MarkerOptions mOpts = new MarkerOptions();
            mOpts.j = true;
            mOpts.f = 0.5f;
            mOpts.g = 0.5f;
            mOpts.e = resourceBitmap;
            mOpts.c = user.getId();
            mOpts.d = "TEST";
            mOpts.j = true;
            mOpts.b = new LatLng(locationList.getLast().getLatitude(), locationList
                    .getLast().getLongitude());
            // addMarker, drawTrack and zoomToMarkers call getMap() without a null check, so they
            // need the map to be ready.
            this.markers.put(ticketId, this.getMap().a(mOpts));
            // Recorded only when the bitmap was actually rotated, and only after the marker
            // exists.
            if (!Float.isNaN(rotation)) {
                this.iconRotations.put(ticketId, rotation);
            }
        }
    }

    @Override
    public final void drawTrack(GTrack mTrack, String userId) {
        // Points are added in getLocations() order, so the line follows the track's sequence.
        PolylineOptions rectOptions = new PolylineOptions();
        for (GLocation location : mTrack.getLocations()) {
            LatLng locAdd = new LatLng(location.getLatitude(), location.getLongitude());
            rectOptions.b.add(locAdd);
        }
        rectOptions.d = Color.BLUE;

        com.google.android.gms.maps.model.f polyline = this.polylines.get(userId);
        // The user's previous line gets a() and is dropped from the map before the new one is
        // added, keeping one line per userId.
        if (polyline != null) {
            polyline.a();
            this.polylines.remove(userId);
        }
        polyline = this.getMap().a(rectOptions);
        this.polylines.put(userId, polyline);
    }

    @Override
    public final void zoomToMarkers(boolean animate) {
        if (this.markers.size() != 0) {
            // bounder accumulates the box by hand: each position's b goes into the running min a
            // and max b, and its c widens the c..d longitude range.
            com.google.android.gms.maps.model.d bounder = new com.google.android.gms.maps.model.d();
            // Also the target when exactly one marker exists, since the loop then visits only that
            // marker.
            LatLng lastLatLng = null;
            for (Map.Entry<String, com.google.android.gms.maps.model.e> entry : this.markers.entrySet()) {
                lastLatLng = entry.getValue().a();
                bounder.a = Math.min(bounder.a, lastLatLng.b);
                bounder.b = Math.max(bounder.b, lastLatLng.b);
                double lng = lastLatLng.c;
                // A NaN c marks the first point, which sets both edges. When c is greater than d
                // the range wraps across ±180°: with c=170 and d=-170, a longitude of 175 or -175
                // counts as inside and leaves the range unchanged.
                if (Double.isNaN(bounder.c)) {
                    bounder.c = lng;
                    bounder.d = lng;
                } else if (!(bounder.c <= bounder.d
                        ? bounder.c <= lng && lng <= bounder.d
                        : bounder.c <= lng || lng <= bounder.d)) {
                    // extend the longitude range on the side that is nearer to the point
                    if (LatLngBounds.a(bounder.c, lng) < LatLngBounds.b(bounder.d, lng)) {
                        bounder.c = lng;
                    } else {
                        bounder.d = lng;
                    }
                }
            }

            // With one marker its position goes to b.b; animate chooses getMap().b over
            // getMap().a, the same split used for the bounds below.
            if (this.markers.size() == 1) {
                if (animate) {
                    this.getMap().b(com.google.android.gms.maps.b.b(lastLatLng));
                } else {
                    this.getMap().a(com.google.android.gms.maps.b.b(lastLatLng));
                }
            } else {
            	// Holds whenever the loop visited at least one point, which the non-empty check
            	// above ensures.
            	au.a(!Double.isNaN(bounder.c), "no included points");

            	LatLngBounds bounds = new LatLngBounds(new LatLng(bounder.a, bounder.c), new LatLng(bounder.b, bounder.d));
            	
            	LatLng SW = bounds.b;
            	LatLng NE = bounds.c;
            	double deltaLat = Math.abs(SW.b - NE.b);
            	double deltaLng = Math.abs(SW.c - NE.c);
                // A box thinner than 0.005 grows on each side by 0.005 minus half its span, so the
                // span always becomes exactly 0.01: a 0.002 span gets 0.004 per side. Latitude is
                // checked first, so when both spans are thin only latitude is widened.
                if (deltaLat < 0.005) {
                	LatLng adjustedSW = new LatLng(SW.b - (0.005 - deltaLat / 2), SW.c);
                	LatLng adjustedNE = new LatLng(0.005 - deltaLat / 2 + NE.b, NE.c);
                	bounds = new LatLngBounds(adjustedSW, adjustedNE);
                } else if (deltaLng < 0.005) {
                	LatLng adjustedSW = new LatLng(SW.b, SW.c - (0.005 - deltaLng / 2));
                	LatLng adjustedNE = new LatLng(NE.b, 0.005 - deltaLng / 2 + NE.c);
                	bounds = new LatLngBounds(adjustedSW, adjustedNE);
                }
                
                if (animate) {
                    this.getMap().b(com.google.android.gms.maps.b.a(bounds));
                } else {
                    this.getMap().a(com.google.android.gms.maps.b.a(bounds));
                }
            }
        }
    }

    @Override
    public final void focusMarker(String userId) {
        // userId is used as a key into markers, which addMarker fills by ticketId; a non-null key
        // must be present there, and null does nothing.
        if (userId != null) {
            LatLng location = markers.get(userId).a();
            getMap().a(com.google.android.gms.maps.b.a(location));
        }
    }

    @Override
    public final void focusUser(GUser user, boolean showInfo) {
        // Needs both a user and a known location; otherwise nothing changes.
        if (user != null && user.getLocation() != null) {
            LatLng location = new LatLng(user.getLocation().getLatitude(), user.getLocation()
                    .getLongitude());

            getMap().a(com.google.android.gms.maps.b.a(location));
            getMap().a(com.google.android.gms.maps.b.a());

            if (showInfo) {
                // Markers are looked up by ticket.getCode(), so only those added with that code as
                // ticketId get c(), the same call onMarkerSelected makes on a chosen marker.
                for (GTicket ticket : user.getTickets()) {
                    if (markers.get(ticket.getCode()) != null) {
                        markers.get(ticket.getCode()).c();
                    }
                }
            }
        }
    }

    @Override
    public final void clearTracks() {
        // Each line gets a(), as drawTrack does for a replaced one, before the map is emptied.
        for (String key : polylines.keySet()) {
            polylines.get(key).a();
        }
        polylines.clear();
    }

    @Override
    public final void onMarkerSelected(Object marker) {
        // Null and any object that is not a model.e are ignored.
        if (marker == null) return;
        if (!(marker instanceof com.google.android.gms.maps.model.e)) return;
        ((com.google.android.gms.maps.model.e) marker).c();
        selectedMarkerId = null;
        // Finds the key by linear search with equals; if no entry matches, selectedMarkerId stays
        // null and focusMarker then does nothing.
        for (Map.Entry<String,com.google.android.gms.maps.model.e> entry : markers.entrySet()) {
        	if (entry.getValue().equals((com.google.android.gms.maps.model.e)marker)) {
        		selectedMarkerId = entry.getKey();
        		break;
        	}
        }
        focusMarker(selectedMarkerId);
    }

    @Override
    public final void clearSelection() {
        // Only clears the id; nothing on the map is changed.
        selectedMarkerId = null;
    }

	@Override
	public void setOnMarkerClickListener(MarkerClickListener listener) {
		// Passing null keeps the forwarder installed but makes it drop clicks.
		this.markerClickListener = listener;
		this.registerListeners();
	}
	
	@Override
	public void setOnMapClickListener(MapClickListener listener) {
		this.mapClickListener = listener;
		this.registerListeners();
	}
}
