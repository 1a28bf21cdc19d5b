package com.vallevik.ui.activities;

import com.vallevik.events.BackgroundTask;

/**
 * The number of groups the user is in, which accepting a group invite must keep within the limit.
 */
final class PassphraseAttemptCount extends BackgroundTask<Integer> {
    final ReceivedPendingGroupInviteActivity activity;

    PassphraseAttemptCount(ReceivedPendingGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Integer compute() {
        return Integer.valueOf(this.activity.service.settings.getGroups().get().size());
    }
}
