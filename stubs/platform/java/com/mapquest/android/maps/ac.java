/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.List;

/** LineOverlay: b its points, e their bounds, c and d the screen points and path drawn from them. */
public class ac extends Overlay {
    public final Paint paint;
    public List<s> b;
    public List<Point> c;
    public Path d;
    public b e;

    public ac(Paint paint) {
        this.paint = paint;
    }

    /** destroy: lets go of the points. */
    public void c() {
        b = null;
        c = null;
        d = null;
        e = null;
    }
}
