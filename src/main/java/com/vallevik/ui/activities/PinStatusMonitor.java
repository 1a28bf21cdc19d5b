package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;

/**
 * Redraws the PIN tags and enables Send when there is a PIN to invite, every PIN is known (custom
 * PINs resolved), the security question is complete and a category is chosen.
 */
final class PinStatusMonitor extends LifecycleListener {
    private final InviteActivity activity;

    PinStatusMonitor(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onChanged() {
        activity.refreshTags();
        boolean ready = !InviteActivity.invites.isEmpty();
        for (VanityPinStatus status : InviteActivity.invites) {
            if (status.address == null || status.inviteSent || status.type == -1
                    || (status.type == 1 && !status.isInviteEligible)) {
                ready = false;
            }
        }
        activity.toolbar.setPositiveButtonEnabled(ready && InviteActivity.isSecurityInputComplete(activity)
                && InviteActivity.isTargetSelected(activity));
    }
}
