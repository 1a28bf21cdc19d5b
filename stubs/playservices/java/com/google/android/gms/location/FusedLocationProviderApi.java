/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/** The fused location provider of Play services. */
public interface FusedLocationProviderApi {
    /** The last known location, or null when there is none. */
    Location getLastLocation(GoogleApiClient client);
}
