/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

/** Something drawn over the map. */
public abstract class Overlay {
}
