package com.vallevik.compat.maps;

import android.app.Activity;

import com.vallevik.Alaska;
import com.google.android.gms.maps.m;

/**
 * The MapProvider determines whether to use Google Maps or MapQuest to satisfy its basic mapping needs.
 */
public final class MapProvider {
    /**
     * Both flags are set once, in the static initializer when the class loads, and do not change
     * afterwards.
     */
    private static boolean mapQuestAvailable = false;
    private static boolean googleMapsAvailable = false;

    static {
        // Test when we are initialized whether we have the necessary libraries for MapQuest and Google Maps
        try {
            // Class.forName throws when the library is absent, which leaves the flag false.
            Class.forName("com.mapquest.android.maps.MapView");
            MapProvider.mapQuestAvailable = true;
        } catch (final Exception e) {
            // MapQuest is unavailable
        }

        try {
            Class.forName("com.google.android.gms.maps.MapView");
            // The flag is set true before the Play Services check, and reset if that check fails
            // or throws.
            MapProvider.googleMapsAvailable = true;
            // We have to double check if Google Play Services are installed on this device; a non-zero
            // result means Google Maps can't be used.
            if (m.a(Alaska.getInstance()) != 0) {
                MapProvider.googleMapsAvailable = false;
            }
        } catch (final Exception e) {
            // Google Maps is unavailable
            MapProvider.googleMapsAvailable = false;
        }
    }

    /**
     * @return true if the Google Maps APIs are available on this device, false otherwise
     */
    public static boolean isGoogleMapsAvailable() {
        return MapProvider.googleMapsAvailable;
    }

    /**
     * @return true if the MapQuest APIs are available on this device, false otherwise
     */
    public static boolean isMapQuestAvailable() {
        return MapProvider.mapQuestAvailable;
    }

    /**
     * Creates a map view backed by Google Maps if available, otherwise by MapQuest.
     * 
     * @param context the current {@link android.app.Activity}
     * @return a MapViewDelegate, or null if neither library is available
     */
    public static MapViewDelegate createMapView(final Activity context) {
        if (MapProvider.googleMapsAvailable) return new GoogleMapView(context);
        if (MapProvider.mapQuestAvailable) return new MapQuestMapView(context);
        return null;
    }
}
