package com.vallevik.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The widget monitor's receiver: on each broadcast it activates the monitor's update task on the
 * main thread.
 */
final class MonitorReceiver extends BroadcastReceiver {
    final WidgetMonitor monitor;

    MonitorReceiver(WidgetMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        monitor.mainHandler.post(new MonitorRunnable(this));
    }
}
