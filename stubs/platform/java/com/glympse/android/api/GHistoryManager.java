/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.api;

import com.glympse.android.core.GArray;

public interface GHistoryManager {
    /** The tickets sent so far, newest last. */
    GArray<GTicket> getTickets();

    void refresh();

    /** The sent ticket one of whose invites has the code, or null. */
    GTicket findTicketByInviteCode(String code);
}
