/*
 * Reacts to the server's locationReporting global by storing whether collection is allowed, then
 * restarting or stopping the owner's periodic location sampling. When it is enabled, reset cancels
 * the old timer, and a new LocationSampleTask is scheduled at once and then every sampleInterval
 * seconds. When it is disabled, the task only resets. Any exception, such as a missing value
 * object or a non-numeric interval, is caught and logged.
 */
package com.vallevik;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.Timer;

import org.json.JSONObject;

final class GeolocationSettingsTask extends LifecycleListener {
    final LocationReporter owner;

    GeolocationSettingsTask(LocationReporter locationReporter) {
        super((byte) 0);
        this.owner = locationReporter;
    }

    @Override
    protected final void onChanged() {
        try {
            ServerResponse response = this.owner.reporter.getGlobal("locationReporting");
            // Nothing changes unless the global is known to exist; other TriState values leave
            // settings and sampling untouched.
            if (response.exists == TriState.YES) {
                JSONObject optJSONObject = response.json.optJSONObject("value");
                boolean enabled = optJSONObject.getBoolean("enabled");
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.owner.context).edit();
                edit.putBoolean("allow_geolocation_collect", enabled);
                edit.apply();
                if (enabled) {
                    this.owner.sampleInterval = optJSONObject.getString("sampleInterval");
                    LocationReporter locationReporter = this.owner;
                    locationReporter.reset();
                    // A cancelled Timer cannot schedule again, so reset must be followed by a
                    // fresh Timer.
                    locationReporter.timer = new Timer();
                    // For example, a sampleInterval of "300" gives a first run now and a period of
                    // 300000 ms.
                    locationReporter.timer.schedule(new LocationSampleTask(locationReporter), 0, Long.valueOf(locationReporter.sampleInterval).longValue() * 1000);
                    return;
                }
                this.owner.reset();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
