package com.vallevik.ui.widget;

/**
 * The state of one placed home-screen widget, as AppWidgetService keeps it; WidgetMonitor holds those of
 * the last update.
 */
public final class WidgetState {
}
