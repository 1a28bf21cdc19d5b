package com.vallevik.setup;

import android.app.Activity;

import com.vallevik.ui.ActivityPlugin;

/**
 * The plugin that holds a screen to the app's setup. BaliChildActivity adds it unless the
 * launching intent sets EXTRA_ENABLED to false; the share screens, which other apps open, add it
 * in their constructors.
 */
public final class SetupPlugin extends ActivityPlugin {
    /** Boolean intent extra; false keeps BaliChildActivity from adding this plugin. */
    public static final String EXTRA_ENABLED = "com.vallevik.setup.SetupPlugin.enabled";

    final Activity activity;

    public SetupPlugin(Activity activity) {
        this.activity = activity;
    }
}
