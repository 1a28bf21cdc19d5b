/*
 * Asks the user to confirm blocking a contact before anything is done. attempt() builds a dialog
 * whose title and text include the contact name. It wires the positive button to a
 * BlockClickListener, which reads this action's package-private fields to report the block through
 * the BlockCallback.
 */
package com.vallevik.util.chatexit;

import android.app.Activity;

import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.ui.dialogs.InfoDialogFragment;

public final class BlockContactAction extends ActionListener {
    final Activity activity;
    private final String contactName;
    final BlockCallback listener;
    final String peerAddress;
    final long peerId;

    public BlockContactAction(Activity activity, String contactName, String peerAddress, long peerId, BlockCallback listener) {
        this.activity = activity;
        this.contactName = contactName;
        this.peerAddress = peerAddress;
        this.peerId = peerId;
        this.listener = listener;
    }

    @Override
    protected final boolean attempt() {
        InfoDialogFragment dialog = InfoDialogFragment.newInstance(this.activity, true);
        dialog.title = this.activity.getString(R.string.phone_contact_block_from_conversation_title, new Object[]{this.contactName});
        // Only the positive button gets a listener, so cancelling never calls the callback.
        dialog.setFirstLine(this.activity.getString(R.string.phone_contact_block_from_conversation_description, new Object[]{this.contactName})).setNegativeButtonRes(R.string.cancel_narrowbutton).setPositiveButtonRes(R.string.phone_contact_block).positiveListener = new BlockClickListener(this);
        dialog.showWithTransaction();
        // Returns true as soon as the dialog is shown, before the user chooses.
        return true;
    }
}
