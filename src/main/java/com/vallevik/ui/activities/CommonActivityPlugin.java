package com.vallevik.ui.activities;

import com.vallevik.ui.ActivityPlugin;

/**
 * The plugin that every BaseActivity adds first, in its constructor. No caller shows any behaviour
 * of its own, so it keeps ActivityPlugin's empty hooks.
 */
public final class CommonActivityPlugin extends ActivityPlugin {
}
