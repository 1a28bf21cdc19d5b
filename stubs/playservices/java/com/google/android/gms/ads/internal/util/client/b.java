/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it and the ad
 * network can't be reached).
 * The short name is the one the app's code uses.
 */
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

/**
 * Logging of the ads library.
 */
public final class b {
    private static final String TAG = "Ads";

    private b() {
    }

    /** Logs a warning with its cause. */
    public static void b(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }
}
