/*
 * Stand-in for Google Play services' maps, which can't be had here (no registry serves it). The map
 * draws nothing; it keeps the markers, lines and camera the app sets. Only what the app's code uses
 * is present.
 */
package com.google.android.gms.maps;

import android.content.Context;

/** MapsInitializer. */
public final class m {
    private m() {
    }

    /** initialize: 0 (success), the stand-in needs nothing set up. */
    public static int a(Context context) {
        return 0;
    }
}
