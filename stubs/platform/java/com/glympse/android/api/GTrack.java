/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.api;

import com.glympse.android.core.GList;
import com.glympse.android.core.GLocation;

/** The path a ticket's user has taken. */
public interface GTrack {
    GList<GLocation> getLocations();
}
