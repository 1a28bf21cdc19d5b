package com.vallevik.util;

import android.os.Build;

/**
 * Checks of the platform version for APIs that older versions lack.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * Whether WebSettings.getDefaultUserAgent is there (Jelly Bean MR1, API 17, on).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
