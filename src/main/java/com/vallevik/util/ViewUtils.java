package com.vallevik.util;

import android.view.View;

/**
 * Hit tests of raw (screen) touch coordinates against views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Whether the screen point (for example MotionEvent.getRawX/getRawY) lies inside the view's
     * bounds on screen.
     */
    public static boolean isPointInsideView(int x, int y, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
