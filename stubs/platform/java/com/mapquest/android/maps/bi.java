/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

/** Told when an item of an overlay was tapped; the overlay's b holds its index. */
public interface bi {
    void a();
}
