package com.vallevik.ui.activities;

import android.text.format.DateUtils;

import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupInvite;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

/**
 * Fills the received group invite screen from the "groupInvite" it shows: the group's name as the
 * title, the sender, the message and the date. The screen closes once that invite no longer
 * exists (accepted or ignored).
 */
final class GroupInviteMonitor extends LifecycleListener {
    final ReceivedPendingGroupInviteActivity activity;

    GroupInviteMonitor(ReceivedPendingGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupInvite invite = this.activity.service.settings.getGroupInvite(ReceivedPendingGroupInviteActivity.inviteId);
        if (invite.exists == TriState.NO) {
            this.activity.finish();
            return;
        } else if (invite.exists == TriState.MAYBE) {
            return;
        }
        Contact sender = this.activity.service.messaging.getUser(invite.senderUri);
        this.activity.setTitle(invite.groupName);
        this.activity.avatarView.setContent(sender);
        this.activity.nameView.setText(MessageUtils.getDisplayName(sender));
        this.activity.pinView.setText(invite.pin);
        this.activity.messageView.setText(invite.message);
        this.activity.dateView.setText(DateUtils.formatDateTime(this.activity, invite.timestamp * 1000L,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }
}
