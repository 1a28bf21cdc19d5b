package com.vallevik.util;

/**
 * Keeps the screen off while the phone is held to the ear, from its creation until release().
 */
public interface ProximityLock {
    /**
     * Lets the screen stay on again; releasing twice does nothing more.
     */
    void release();
}
