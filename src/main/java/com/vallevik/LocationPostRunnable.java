/*
 * Runs on the reporter's handler looper to turn a sampled Location into a GeoLocation. It sends
 * the GeoLocation when a report is due and updates the reporter's last report time and location.
 * Because it is posted through the handler, this runnable changes those fields on the looper
 * thread rather than on the timer thread.
 */
package com.vallevik;

import android.location.Location;

import com.vallevik.model.GeoLocation;
import com.vallevik.model.GeoLocationSource;

final class LocationPostRunnable implements Runnable {
    final LocationSampleTask owner;
    final Location sampledLocation;
    final long sampleTime;

    LocationPostRunnable(LocationSampleTask locationSampleTask, Location location, long sampleTime) {
        this.owner = locationSampleTask;
        this.sampledLocation = location;
        this.sampleTime = sampleTime;
    }

    @Override
    public final void run() {
        Location location = this.sampledLocation;
        // Accuracy and coordinates are sent as strings, and the sample time is converted from
        // milliseconds to whole seconds.
        GeoLocation geoLocation = new GeoLocation(Float.toString(location.getAccuracy()), Double.toString(location.getLatitude()), Double.toString(location.getLongitude()), this.sampleTime / 1000);
        // Providers other than network and gps leave the source unset.
        if (location.getProvider().equals("network")) {
            geoLocation.setSource(GeoLocationSource.Wlan);
        } else if (location.getProvider().equals("gps")) {
            geoLocation.setSource(GeoLocationSource.Gps);
        }
        LocationReporter locationReporter = this.owner.owner;
        // Report on the first sample, after six hours, or after moving more than 3 km
        boolean shouldReport = locationReporter.lastReportTime == 0 || this.sampleTime - locationReporter.lastReportTime > 21600000 || (locationReporter.lastLocation != null && ((double) locationReporter.lastLocation.distanceTo(location)) > 3000.0d);
        // 21600000 ms is six hours. After a reset, lastLocation is null, so only the zero report
        // time can trigger the first report.
        if (shouldReport) {
            locationReporter.lastReportTime = this.sampleTime;
            locationReporter.lastLocation = location;
            locationReporter.reporter.send(geoLocation);
        }
    }
}
