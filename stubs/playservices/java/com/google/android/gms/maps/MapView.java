/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** A view showing a map; the lifecycle calls have nothing to do here. */
public class MapView extends FrameLayout {
    private final c map = new c();

    public MapView(Context context) {
        super(context);
    }

    public final c getMap() {
        return map;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onSaveInstanceState */
    public void b(Bundle outState) {
    }

    /** onDestroy */
    public void a() {
    }

    /** onLowMemory */
    public void b() {
    }

    /** onPause */
    public void c() {
    }

    /** onResume */
    public void d() {
    }
}
