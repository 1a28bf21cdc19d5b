/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * This is what the stand-in throws for every request.
 */
package com.google.android.gms.common;

/**
 * Thrown when Google Play services is not installed on the device and can't be repaired.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
    /** The ConnectionResult status code, e.g. {@link ConnectionResult#SERVICE_MISSING}. */
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
