package com.vallevik.util;

import android.os.PowerManager;

/**
 * A proximity lock held by a proximity wake lock; the system turns the screen off.
 */
public final class WakeLockProximityLock implements ProximityLock {
    private final PowerManager.WakeLock wakeLock;

    public WakeLockProximityLock(PowerManager.WakeLock wakeLock) {
        this.wakeLock = wakeLock;
        wakeLock.acquire();
    }

    @Override
    public void release() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
