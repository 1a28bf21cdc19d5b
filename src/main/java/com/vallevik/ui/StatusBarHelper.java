package com.vallevik.ui;

import android.view.View;

/**
 * Hides and shows the personal status bar above the updates list.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /**
     * Hides the bar after the given delay in milliseconds.
     */
    public static void hide(final PersonalStatusBar bar, int delayMillis) {
        bar.postDelayed(new Runnable() {
            @Override
            public void run() {
                bar.setVisibility(View.GONE);
            }
        }, delayMillis);
    }

    public static void show(PersonalStatusBar bar) {
        bar.setVisibility(View.VISIBLE);
    }
}
