/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** A view showing a map: its overlays, controller and zoom controls. */
public class MapView extends FrameLayout {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final al controller = new al(this);
    public boolean builtInZoomControls;

    /** The byte is not read. */
    public MapView(Context context, byte unused) {
        super(context);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public al getController() {
        return controller;
    }

    public void setBuiltInZoomControls(boolean enabled) {
        builtInZoomControls = enabled;
    }

    /** destroy: takes every overlay off the map. */
    public void i() {
        overlays.clear();
    }

    /** onSaveInstanceState: there is nothing to keep. */
    public void b(Bundle outState) {
    }
}
