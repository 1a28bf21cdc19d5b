/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.core;

/** An ordered list, oldest first. */
public interface GList<T> extends Iterable<T> {
    /** The newest item, or null when empty. */
    T getLast();
}
