package com.vallevik.ui;

/**
 * The plugin of a screen opened from another instance of itself, such as a file picker showing a
 * subfolder. No caller shows any behaviour of its own, so it keeps ActivityPlugin's empty hooks.
 */
public final class NestedExtension extends ActivityPlugin {
}
