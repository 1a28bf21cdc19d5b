/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.api;

public interface GGlympse {
    GHistoryManager getHistoryManager();

    GUserManager getUserManager();

    /** The current time in milliseconds. */
    long getTime();

    /** Starts sharing the ticket: its invites get their codes and its listeners are told. */
    boolean sendTicket(GTicket ticket);

    /** Tells the SDK whether the app is in the foreground. */
    void setActive(boolean active);
}
