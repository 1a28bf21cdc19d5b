package com.vallevik.ui.widget;

import android.appwidget.AppWidgetProvider;

/**
 * The splat widget: the app's icon with a splat for new activity. WidgetMonitor draws every
 * placed one.
 */
public final class SplatAppWidgetProvider extends AppWidgetProvider {
}
