/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

import java.util.List;

/** BoundingBox: a its upper-left (north-west) corner, b its lower-right (south-east). */
public final class b {
    public final s a;
    public final s b;

    b(s upperLeft, s lowerRight) {
        this.a = upperLeft;
        this.b = lowerRight;
    }

    /** The smallest box holding all the points. */
    public static b a(List<s> points) {
        int north = Integer.MIN_VALUE;
        int south = Integer.MAX_VALUE;
        int west = Integer.MAX_VALUE;
        int east = Integer.MIN_VALUE;
        for (s point : points) {
            north = Math.max(north, point.a);
            south = Math.min(south, point.a);
            west = Math.min(west, point.b);
            east = Math.max(east, point.b);
        }
        return new b(new s(north / 1e6, west / 1e6), new s(south / 1e6, east / 1e6));
    }
}
