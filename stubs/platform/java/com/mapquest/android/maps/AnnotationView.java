/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

import android.view.View;

/** The bubble shown over a map item: its title and snippet. */
public class AnnotationView extends View {
    public bo item;

    public AnnotationView(MapView mapView) {
        super(mapView.getContext());
    }

    /** hide */
    public void a() {
        item = null;
    }

    /** show, over the item */
    public void a(bo item) {
        this.item = item;
    }
}
