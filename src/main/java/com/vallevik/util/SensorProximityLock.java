package com.vallevik.util;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

/**
 * A proximity lock for devices without a proximity wake lock: it listens to the proximity sensor
 * and, while something is near, dims the activity's window to black and makes it ignore touches.
 */
public final class SensorProximityLock implements ProximityLock, SensorEventListener {
    private final Activity activity;
    private final SensorManager sensorManager;
    private final Sensor sensor;

    public SensorProximityLock(Activity activity, SensorManager sensorManager, Sensor sensor) {
        this.activity = activity;
        this.sensorManager = sensorManager;
        this.sensor = sensor;
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensors that only tell near from far report their maximum range for far.
        setNear(event.values[0] < sensor.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void release() {
        sensorManager.unregisterListener(this);
        setNear(false);
    }

    private void setNear(boolean near) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = near ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        if (near) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        activity.getWindow().setAttributes(params);
    }
}
