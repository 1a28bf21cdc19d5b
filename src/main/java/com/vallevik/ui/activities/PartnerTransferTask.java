/*
 * Completes a partner app request once a Contact lookup future finishes. With no contact URI, it
 * shows an invalid-request error dialog. Otherwise it writes the URI into the shared bundle as
 * receiverUri and clears the activity's pendingRequest. When squittleSID is empty it activates
 * callback as secondTask. Otherwise it activates onSuccessCallback as firstTask, registers
 * listener on the protocol dispatcher and sends a PartnerAppMessage.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.Contact;
import com.vallevik.model.PartnerAppMessage;
import com.vallevik.util.ActivityUtils;

import java.util.Map;

final class PartnerTransferTask implements Runnable {

    final   com.google.common.util.concurrent.ListenableFuture action;
    final   Map                        bundle;
    final   String                     recipient;
    final   String                     senderPrefix;
    final   String                     senderToken;
    final   String                     bbmSID;
    final   String                     squittleSID;
    final   com.vallevik.events.ActionListener     callback;
    final   com.vallevik.events.ActionListener     onSuccessCallback;
    final   com.vallevik.events.EventListener listener;
    final   String                     reqUid;
    final   MainActivity               mActivity;

    PartnerTransferTask(final MainActivity activity, final com.google.common.util.concurrent.ListenableFuture action, final Map bundle, final String recipient, final String senderPrefix, final String senderToken, final String bbmSID, final String squittleSID, final com.vallevik.events.ActionListener callback, final com.vallevik.events.ActionListener onSuccessCallback, final com.vallevik.events.EventListener listener, final String reqUid) {
        this.mActivity = activity;
        this.action = action;
        this.bundle = bundle;
        this.recipient = recipient;
        this.senderPrefix = senderPrefix;
        this.senderToken = senderToken;
        this.bbmSID = bbmSID;
        this.squittleSID = squittleSID;
        this.callback = callback;
        this.onSuccessCallback = onSuccessCallback;
        this.listener = listener;
        this.reqUid = reqUid;
    }

    @Override
    public void run() {
        Contact contact;
        try {
            // If get() fails, the error is logged and the task returns without changing anything
            // on the activity.
            contact = (Contact) action.get();
        } catch (Exception e) {
            Logger.error(e);
            return;
        }
        String pin = contact.uri;
        // An empty or null contact URI means the request cannot be addressed, so only the error
        // dialog is shown.
        if (TextUtils.isEmpty(pin)) {
            ActivityUtils.showErrorDialog(mActivity,
                    mActivity.getString(R.string.partner_app_invalid_request_dialog_title));
        } else {
            // The bundle is the caller's map, stored without copying, so this entry is visible to
            // whoever passed it in.
            bundle.put("receiverUri", pin);
            Logger.debug((new StringBuilder()).append("TPA: MONEY TRANSFER receiver RegId: ").append(recipient).append(" |  message: ").append(senderPrefix).append(" | customMessage: ").append(senderToken).append(" | appId: ").append(bbmSID).append(" in ").append(com.vallevik.ui.activities.MainActivity.class.getName()).toString());
            // pendingRequest is cleared before either branch, so it ends up null whichever path
            // runs.
            mActivity.pendingRequest = null;
            if (TextUtils.isEmpty(squittleSID)) {
                mActivity.secondTask = callback;
                mActivity.secondTask.activate();
            } else {
                mActivity.firstTask = onSuccessCallback;
                mActivity.firstTask.activate();
                // The listener is registered on the dispatcher before the message is sent.
                Alaska.getProtocolDispatcher().addListener(listener);
                // The message id is recipient followed by reqUid; for example, "r1" and "42" give
                // "r142".
                Alaska.getBbmdsModel().send((new PartnerAppMessage(bbmSID, squittleSID)).withId((new StringBuilder()).append(recipient).append(reqUid).toString()));
            }
        }
    }
}
