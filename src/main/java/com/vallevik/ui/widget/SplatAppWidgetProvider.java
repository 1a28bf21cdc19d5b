package com.vallevik.ui.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The splat widget: the app's icon with a splat for new activity. WidgetMonitor draws every
 * placed one; an update draws them with the splat as the monitor last set it.
 */
public final class SplatAppWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetMonitor monitor = WidgetMonitor.getInstance(context.getApplicationContext());
        monitor.updateSplatWidgets(monitor.isSplatEnabled());
    }
}
