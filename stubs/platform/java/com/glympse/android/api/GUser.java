/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.api;

import com.glympse.android.core.GList;
import com.glympse.android.core.GLocation;

/** A person sharing a location: the user of this device (self) or one whose invite was viewed. */
public interface GUser {
    String getId();

    String getNickname();

    boolean isSelf();

    /** The last known location, or null. */
    GLocation getLocation();

    /** The ticket the user currently shares, or null. */
    GTicket getActive();

    GList<GTicket> getTickets();

    void addListener(GEventListener listener);

    void removeListener(GEventListener listener);
}
