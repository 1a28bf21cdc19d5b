package com.vallevik.ui;

/**
 * The plugin of a screen opened at the top of its flow, such as the first file picker or the file
 * search. No caller shows any behaviour of its own, so it keeps ActivityPlugin's empty hooks.
 */
public final class TopLevelExtension extends ActivityPlugin {
}
