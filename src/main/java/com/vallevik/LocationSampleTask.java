/*
 * Timer task that picks the best last known location and hands it, with the sampling time, to the
 * reporter's handler thread.
 */
package com.vallevik;

import android.location.Location;

import java.util.TimerTask;

final class LocationSampleTask extends TimerTask {
    final LocationReporter owner;

    LocationSampleTask(LocationReporter locationReporter) {
        this.owner = locationReporter;
    }

    @Override
    public final void run() {
        Location lastKnownLocation = LocationReporter.getLastKnownLocation(this.owner.context, "passive");
        long currentTimeMillis = System.currentTimeMillis();
        // Fall back to network, then GPS, when the passive fix is missing or older than 15 minutes
        if (lastKnownLocation == null || (lastKnownLocation != null && currentTimeMillis - lastKnownLocation.getTime() > 900000)) {
            lastKnownLocation = LocationReporter.getLastKnownLocation(this.owner.context, "network");
            if (lastKnownLocation == null) {
                lastKnownLocation = LocationReporter.getLastKnownLocation(this.owner.context, "gps");
            }
        }
        // Only locations with a provider are posted, because LocationPostRunnable compares the
        // provider name.
        if (lastKnownLocation != null && lastKnownLocation.getProvider() != null) {
            // The time passed is when sampling ran, not the fix time, so the six-hour report
            // spacing follows the timer.
            this.owner.handler.post(new LocationPostRunnable(this, lastKnownLocation, currentTimeMillis));
        }
    }
}
