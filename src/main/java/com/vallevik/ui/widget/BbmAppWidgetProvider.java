package com.vallevik.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The conversations widget. While any is placed, the widget monitor's WidgetUpdateTimer rebuilds
 * them all now and on every minute tick.
 */
public final class BbmAppWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetMonitor monitor = WidgetMonitor.getInstance(context.getApplicationContext());
        if (monitor.updateTask == null) {
            monitor.updateTask = new WidgetUpdateTimer(monitor);
            // The minute tick is delivered only to receivers registered at run time.
            monitor.context.registerReceiver(monitor.monitorReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        monitor.updateTask.trigger();
    }

    @Override
    public final void onDisabled(Context context) {
        WidgetMonitor monitor = WidgetMonitor.getInstance(context.getApplicationContext());
        if (monitor.updateTask != null) {
            monitor.unregisterMonitor();
            monitor.context.unregisterReceiver(monitor.monitorReceiver);
        }
    }
}
