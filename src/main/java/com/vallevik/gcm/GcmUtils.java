package com.vallevik.gcm;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers for push messaging through Google Play services.
 */
public final class GcmUtils {

    private GcmUtils() {
    }

    /**
     * True when the Google Play services package is installed on the device.
     */
    public static boolean isGooglePlayServicesAvailable(final Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
