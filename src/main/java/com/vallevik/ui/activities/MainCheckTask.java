package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.observers.AdQueue;

/**
 * Waits for pending messages and invitations to load and shows the join
 * groups screen when required.
 *
 */
final class MainCheckTask extends ActionListener {
    MainCheckTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean attempt() {
        boolean result = true;

        AdQueue messages = Alaska.getBbmdsModel().querySystemMessage();
        AdQueue invitations = Alaska.getBbmdsModel().queryPendingContact();

        // The counts are read before the pending checks, so they may be partial while loading is
        // still underway.
        int pendingMessageCount = messages.get().size();
        int pendingInviteCount = invitations.get().size();
        int pendingEventCount = pendingMessageCount + pendingInviteCount;

        // Returns false while messages or invitations are still loading.
        if (messages.isPending() || invitations.isPending()) {
            result = false;
        } else if (pendingEventCount > 0) {
            result = true;
        } else if (Alaska.getBbmdsModel().getSettingsState().isPending()) {
            // If we have no pending events, wait for the pending settings
            result = false;
        } else {
            // Join groups is shown only once all loading is done and there are no pending events.
            if (Alaska.shouldShowJoinGroups()) {
                // Check if we need to join any groups.
                activity.showJoinGroups();
                // The flag is cleared right after showing, so join groups appears at most once per
                // set flag.
                Alaska.clearShowJoinGroups();
            }
            result = true;
        }

        return result;
    }

    private final MainActivity activity;
}
