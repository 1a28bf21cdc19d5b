/*
 * Sends a partner-app message to a receiver given by URI or PIN, once that receiver has been
 * checked. Each message carries a string map. While its valid entry does not read as true, the map
 * is passed to MainActivity's validateReceiverUri or validateReceiverPin, preferring a non-empty
 * receiverUri. With valid true, a chat is requested and the message is sent: straight away for a
 * URI, or, for a PIN, through TpaFutureRunnable after the conversation fetched for that PIN
 * completes.
 */
package com.vallevik.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.model.Conversation;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.util.ActivityUtils;

import java.util.HashMap;

/**
 * Handles when a tpa is to send a message
 *
 */
final class TpaMessageHandler extends Handler {
    TpaMessageHandler(MainActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(final Message msg) {
        HashMap<String, String> sendMessageData = (HashMap<String, String>) msg.obj;
        final String appId   = sendMessageData.get("appId");
        final String result  = sendMessageData.get("appMessage");
        final String id      = sendMessageData.get("appContext");
        final String message = sendMessageData.get("customMessage");
        final String uriPin  = sendMessageData.get("receiverUri");
        final String pin     = sendMessageData.get("receiverPin");
        String regid         = sendMessageData.get("receiverRegId");
        final String inc     = sendMessageData.get("incomingClickable");
        final String out     = sendMessageData.get("outgoingClickable");

        // A missing or non-numeric receiverRegId leaves reg at 0 after logging, and 0 is then what
        // the PIN validation and the chat request receive.
        long reg = 0;
        try {
            reg = Long.parseLong(regid);
        } catch (Exception e) {
            Logger.error(e, "Tpa sendMessage handler: Invalid");
        }

        String title   = sendMessageData.get("displayName");
        String isPinValidStr  = sendMessageData.get("valid");

        // parseBoolean yields true only for "true" in any letter case, so a missing valid entry
        // counts as not yet checked.
        Boolean isPinValid = Boolean.parseBoolean(isPinValidStr);
        if (isPinValid == null || !isPinValid) {
            if (!TextUtils.isEmpty(uriPin)) {
                MainActivity.validateReceiverUri(activity, uriPin, sendMessageData);
            } else if (!TextUtils.isEmpty(pin)) {
                MainActivity.validateReceiverPin(activity, pin, reg, sendMessageData);
            }
        } else {
            // Without a displayName the generic notification text becomes the title; with one, the
            // name is formatted into the named variant.
            String msgTitle = TextUtils.isEmpty(title) ?
                    activity.getString(R.string.partner_app_notification_message) :
                    String.format(activity.getString(
                            R.string.partner_app_notification_name_message), title);

            if (uriPin != null) {
                MainActivity.requestChat(activity, uriPin);
                ActivityUtils.sendTpaMessage(Alaska.getBbmdsModel(), appId, result,
                        id, message, uriPin, msgTitle, inc, out);

            } else if (pin != null) {
                MainActivity.requestPinChat(activity, pin, reg);
                // directExecutor runs the listener on whichever thread completes the future, or at
                // once if the future is already done.
                com.google.common.util.concurrent.ListenableFuture<Conversation> future
                        = MessageUtils.fetchConversationAsync(pin);
                future.addListener(
                        new TpaFutureRunnable(this, future, appId, result, id, message,
                                msgTitle, inc, out),
                        com.google.common.util.concurrent.MoreExecutors.directExecutor());
            }
        }
    }

    // holds a reference to the enclosing activity
    private final MainActivity activity;

}
