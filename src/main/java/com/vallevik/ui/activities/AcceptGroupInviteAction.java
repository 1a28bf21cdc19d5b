package com.vallevik.ui.activities;

import android.content.DialogInterface;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.groups.GroupInvite;
import com.vallevik.model.Request;
import com.vallevik.ui.dialogs.InputDialog;
import com.vallevik.util.TriState;

/**
 * Accepts the shown group invite once it is known: at once when the group has no passphrase,
 * else with the passphrase typed into a dialog. The core removes the invite once the user joined;
 * a wrong passphrase uses up one of the invite's attempts.
 */
final class AcceptGroupInviteAction extends ActionListener implements DialogInterface.OnClickListener {
    final ReceivedPendingGroupInviteActivity activity;
    private InputDialog passphraseDialog;

    AcceptGroupInviteAction(ReceivedPendingGroupInviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        GroupInvite invite = this.activity.service.settings.getGroupInvite(ReceivedPendingGroupInviteActivity.inviteId);
        if (invite.exists == TriState.MAYBE) {
            return false;
        } else if (invite.exists == TriState.NO) {
            return true;
        }
        String prompt = ReceivedPendingGroupInviteActivity.getPassphrasePrompt(this.activity, invite.passphraseAttempts);
        if (prompt == null) {
            accept(null);
        } else {
            this.passphraseDialog = InputDialog.newInstance(this.activity);
            this.passphraseDialog.title = prompt;
            this.passphraseDialog.setHint(R.string.enter_passphrase_hint);
            this.passphraseDialog.setNegativeButtonRes(R.string.cancel);
            this.passphraseDialog.setPositiveButtonRes(R.string.ok);
            this.passphraseDialog.positiveListener = this;
            this.passphraseDialog.showWithTransaction();
        }
        return true;
    }

    /**
     * Accepts with the passphrase typed into the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        accept(this.passphraseDialog.getText());
        dialog.dismiss();
    }

    /**
     * Sends the groups model's accept request: {"inviteId"}, with "passphrase" when there is one.
     */
    private void accept(String passphrase) {
        Request request = new Request("groupInviteAccept").put("inviteId", ReceivedPendingGroupInviteActivity.inviteId);
        if (passphrase != null) {
            request.put("passphrase", passphrase);
        }
        ((ChatRequestSender) this.activity.service.settings).send(request);
    }
}
