package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupInvite;
import com.vallevik.util.InviteUtil;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * Follows whether the shown group invite can be accepted: the status line tells of wrong tries at
 * the group's passphrase, the accept item goes once none are left, and the most groups the user
 * may be in is kept from the "maxGroupsAllowed" global ({"value":{"groupCount":50}}).
 */
final class GroupInviteStatusMonitor extends LifecycleListener {
    final ReceivedPendingGroupInviteActivity activity;

    GroupInviteStatusMonitor(ReceivedPendingGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        int maxGroups = this.activity.getResources().getInteger(R.integer.group_max_failsafe);
        ServerResponse response = this.activity.service.settings.getGroupsGlobal("maxGroupsAllowed");
        if (response.exists == TriState.YES) {
            JSONObject value = response.json.optJSONObject("value");
            if (value != null) {
                maxGroups = value.optInt("groupCount", maxGroups);
            }
        }
        this.activity.passphraseAttempts = maxGroups;

        GroupInvite invite = this.activity.service.settings.getGroupInvite(ReceivedPendingGroupInviteActivity.inviteId);
        if (invite.exists != TriState.YES) {
            return;
        }
        this.activity.statusView.setText(
                ReceivedPendingGroupInviteActivity.getPassphraseStatus(this.activity, invite.passphraseAttempts));
        if (InviteUtil.isPassphraseProtected(invite.passphraseAttempts) && invite.passphraseAttempts.remainingAttempts == 0L) {
            ReceivedPendingGroupInviteActivity.disableAccept(this.activity);
            this.activity.supportInvalidateOptionsMenu();
        }
    }
}
