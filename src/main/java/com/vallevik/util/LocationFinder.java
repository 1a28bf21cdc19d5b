package com.vallevik.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vallevik.Logger;

/**
 * Finds the device's location once: the first fix from any enabled provider goes to
 * onLocationFound, or onLocationFailed is called when none came within the timeout.
 */
public abstract class LocationFinder implements LocationListener {
    private LocationManager locationManager;
    /** Set once the first fix or the timeout ended the search; later fixes are ignored. */
    private boolean done;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stop();
            onLocationFailed();
        }
    };

    public abstract void onLocationFound(Location location);

    public abstract void onLocationFailed();

    /** timeout in milliseconds. */
    public final void findLocation(Context context, int timeout) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Logger.error(e, "No permission to find the location");
        }
        handler.postDelayed(timeoutTask, timeout);
    }

    private void stop() {
        done = true;
        handler.removeCallbacks(timeoutTask);
        locationManager.removeUpdates(this);
    }

    @Override
    public final void onLocationChanged(Location location) {
        // A fix can reach several providers' listeners (passive too) before removeUpdates acts.
        if (done) {
            return;
        }
        stop();
        onLocationFound(location);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
