/*
 * Stand-in for the MapQuest Android maps SDK, which no registry serves. The map draws nothing; it
 * keeps the overlays and the camera the app sets. Only what the app's code uses is present.
 */
package com.mapquest.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** DefaultItemizedOverlay: items drawn with one default marker; b is the tapped item's index, -1 for none. */
public class d extends Overlay {
    public final Drawable defaultMarker;
    private final List<bo> items = new ArrayList<bo>();
    private bi tapListener;
    public int b = -1;

    public d(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    /** addItem */
    public void a(bo item) {
        items.add(item);
    }

    /** setTapListener */
    public void a(bi listener) {
        tapListener = listener;
    }

    /** A tap on the item at the index: it becomes b and the tap listener is told. */
    public boolean onTap(int index) {
        b = index;
        if (tapListener != null) {
            tapListener.a();
        }
        return true;
    }

    /** getItem */
    public bo c(int index) {
        return items.get(index);
    }
}
