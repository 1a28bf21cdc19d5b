package com.vallevik.ui.activities;

import android.os.Message;

import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.events.ActionListener;
import com.vallevik.model.AttachmentItem;
import com.vallevik.util.TriState;

/**
 * Waits until the result of the attached request is known, then hands it to the activity's
 * pending handler.
 */
final class MessageDeliveryCheck extends ActionListener {
    final ConversationActivity mActivity;

    /**
     * The request whose result is awaited.
     */
    final MessageRequest source;

    MessageDeliveryCheck(final ConversationActivity activity, final MessageRequest source) {
        super();
        this.mActivity = activity;
        this.source = source;
    }

    /**
     * Returns false while the result is MAYBE. Any other state, including a missing message, is
     * posted once to pendingHandler with the record as obj, and true ends the wait.
     */
    @Override
    protected final boolean attempt() {
        final AttachmentItem record = source.getPartnerApp();
        if(record.exists == TriState.MAYBE) {
            // Result not known yet, try again later.
            return false;
        } else {
            final Message message = mActivity.uiHandler.obtainMessage();
            message.obj = record;
            mActivity.uiHandler.sendMessage(message);
            return true;
        }
    }
}
