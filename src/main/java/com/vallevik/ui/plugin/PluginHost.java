package com.vallevik.ui.plugin;

import com.vallevik.ui.ActivityPlugin;

/**
 * An activity that holds ActivityPlugin objects and passes its lifecycle callbacks on to them.
 */
public interface PluginHost {

    void addPlugin(ActivityPlugin plugin);

    void removePlugin(ActivityPlugin plugin);
}
