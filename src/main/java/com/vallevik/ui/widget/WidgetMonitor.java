/*
 * Keeps one process-wide monitor that holds the widget update task, the last built widget states
 * and the splat flag, and pushes the splat layout to every placed splat widget. The static splat
 * setters act only after getInstance has created the instance. unregisterMonitor disposes the
 * update task and clears it, so a later run of the monitor runnable finds no task to trigger.
 */
package com.vallevik.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.activities.StartupActivity;

import java.util.List;

/**
 * Widget monitor maintains/creates state used for AppWidgetService and BbmAppWidgetProvider
 */
public final class WidgetMonitor {

    private static WidgetMonitor instance = null;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Context context;
    public List<WidgetState> widgetStates;
    public LifecycleListener updateTask = null;
    public final BroadcastReceiver monitorReceiver;
    /**
     * Starts true until a splat update records another value.
     */
    private boolean splatEnabled = true;

    private WidgetMonitor(Context context) {
        this.monitorReceiver = new MonitorReceiver(this);
        this.context = context;
    }

    /**
     * Creates the single instance lazily, keeping the context from the first call; contexts passed
     * on later calls are ignored.
     */
    public static WidgetMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetMonitor(context);
        }
        return instance;
    }

    // turn off monitor:
    public final void unregisterMonitor() {
        Logger.debug("Widget Monitor - unregister widget monitor");
        if (updateTask != null) {
            updateTask.dispose();
        }
        updateTask = null;
    }

    public static void setSplatEnabled(boolean enabled) {
        // Skips the widget refresh when the requested state already matches, so repeated calls
        // with the same value touch no widget.
        if (instance != null && instance.splatEnabled != enabled) {
            instance.updateSplatWidgets(enabled);
        }
    }

    /**
     * Unlike setSplatEnabled, this refreshes the widgets even when the splat is already off.
     */
    public static void disableSplat() {
        if (instance != null) {
            instance.updateSplatWidgets(false);
        }
    }

    /** The splat state last requested, which the widgets show. */
    public final boolean isSplatEnabled() {
        return splatEnabled;
    }

    public final void updateSplatWidgets(boolean splatEnabled) {
        this.splatEnabled = splatEnabled;
        // Show or hide the splat on every splat widget
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName splatWidget = new ComponentName(context, SplatAppWidgetProvider.class);
        // With no splat widget placed, the loop is skipped and only the flag is recorded.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(splatWidget);
        for (int appWidgetId : appWidgetIds) {

            // Tapping the splat widget launches the startup activity as a launcher entry, through
            // the pending intent built below.
            Intent intent = new Intent(context, StartupActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Request code 0 with FLAG_UPDATE_CURRENT gives every widget the same pending intent,
            // refreshing its extras instead of creating a new one on each pass.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Splat widget layout
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.view_splat_appwidget);

            // Show or hide the splat
            remoteViews.setViewVisibility(R.id.simple_widget_splat,
                    splatEnabled ? View.VISIBLE : View.INVISIBLE);

            // Update pending intent
            remoteViews.setOnClickPendingIntent(R.id.splat_widget_layout, pendingIntent);

            // Apply update to android widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
