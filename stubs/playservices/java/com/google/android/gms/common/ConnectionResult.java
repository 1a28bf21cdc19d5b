/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.common;

/**
 * The result of a connection attempt to Google Play services; here only its status codes.
 */
public final class ConnectionResult {
    /** Google Play services is missing on the device. */
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
