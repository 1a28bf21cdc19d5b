/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.common.api;

/**
 * The connection to Google Play services; with no Play services here it never connects.
 */
public class GoogleApiClient {
    public boolean isConnected() {
        return false;
    }
}
