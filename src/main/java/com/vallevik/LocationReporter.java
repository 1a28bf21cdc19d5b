/*
 * Shared state for periodic location reporting: the model that sends reports, a handler on the
 * constructing thread's looper, the sampling timer, and the last reported time and location.
 * GeolocationSettingsTask starts and stops sampling through reset and a fresh timer.
 * LocationSampleTask reads last known fixes, and LocationPostRunnable decides whether a report is
 * due and sends it.
 */
package com.vallevik;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.BbmdsModel;

import java.util.Timer;

public final class LocationReporter {
    Context context;
    Handler handler;
    BbmdsModel reporter;
    long lastReportTime = 0;
    Location lastLocation = null;
    Timer timer = new Timer();
    public final LifecycleListener settingsTask = new GeolocationSettingsTask(this);
    /**
     * Seconds between samples as a decimal string, set from the server value before each restart.
     */
    String sampleInterval;

    public LocationReporter(BbmdsModel model, Context context) {
        this.reporter = model;
        this.context = context;
        // Looper.myLooper is null on a thread without a looper, so this must be constructed on a
        // thread that has one.
        this.handler = new Handler(Looper.myLooper());
    }

    static Location getLastKnownLocation(Context context, String provider) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        Location lastKnownLocation = null;
        try {
            lastKnownLocation = locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // A missing location permission is logged and gives null, so callers fall through to
            // the next provider.
            Logger.error(e, "Can't get Last Known Location from Location Manager", new Object[0]);
        }
        return lastKnownLocation;
    }

    /**
     * Clearing lastReportTime to 0 makes the next sample report at once.
     */
    final void reset() {
        this.timer.cancel();
        this.timer.purge();
        this.lastReportTime = 0;
        this.lastLocation = null;
    }
}
