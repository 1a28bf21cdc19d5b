/*
 * Starts viewability tracking as soon as it is built: the constructor creates a ViewVisibilityTask
 * for the ad, view and bounds and activates it.
 */
package com.vallevik.ads;

import android.view.View;

import com.vallevik.bali.ui.viewability.ViewBounds;
import com.vallevik.events.ActionListener;

/**
 * Tracks ad viewability
 */
public final class ViewabilityTracker {
    private final ActionListener tracker;


    public ViewabilityTracker(Ad ad, View visibleTarget, ViewBounds laidOutOnScreen) {
        tracker = new ViewVisibilityTask(this, laidOutOnScreen, visibleTarget, ad);
        tracker.activate();

    }
}
