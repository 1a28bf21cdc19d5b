/*
 * Stand-in for Google Play services, which can't be had here (no registry serves it).
 * Only what the app's code uses is present.
 */
package com.google.android.gms.internal;

/** One step run on a shared state; the byte arrays are input and output. */
interface BlockTransform {
    void processBlock(byte[] input, byte[] output);
}
