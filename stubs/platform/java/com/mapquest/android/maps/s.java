/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

/** GeoPoint: a latitude and longitude kept in millionths of a degree (a, b). */
public final class s {
    public final int a;
    public final int b;

    public s(double latitude, double longitude) {
        this.a = (int) Math.round(latitude * 1e6);
        this.b = (int) Math.round(longitude * 1e6);
    }

    /** The latitude in degrees. */
    public double a() {
        return a / 1e6;
    }

    /** The longitude in degrees. */
    public double b() {
        return b / 1e6;
    }
}
