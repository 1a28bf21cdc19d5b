package com.vallevik.util;

import android.os.PowerManager;

public final class ProximityHelper {
    private ProximityHelper() {
    }

    /**
     * A wake lock that turns the screen off while something is near the proximity sensor, or null
     * where the device has none.
     */
    public static PowerManager.WakeLock getProximityWakeLock(PowerManager powerManager) {
        if (powerManager == null || !powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            return null;
        }
        return powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "vallevik:proximity");
    }
}
