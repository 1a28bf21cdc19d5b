/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.common.api;

/**
 * One of the Play services APIs a GoogleApiClient can be built for.
 */
public final class Api {
    public Api() {
    }
}
