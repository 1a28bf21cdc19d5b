/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.api;

import com.glympse.android.core.GArray;

public interface GTicket {
    void addListener(GEventListener listener);

    void removeListener(GEventListener listener);

    void addInvite(GInvite invite);

    GArray<GInvite> getInvites();

    String getCode();

    boolean isActive();

    boolean isWatching();

    /** Milliseconds. */
    int getDuration();

    long getExpireTime();

    /** A new duration from now; message and destination are kept as given. */
    boolean modify(int duration, String message, Object destination);

    boolean expire();
}
