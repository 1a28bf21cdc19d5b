/*
 * Waits until a partner app request can be settled. attempt reads the partner app from the request
 * and the token from the shared ObservableValue. An empty token or a MAYBE status returns false
 * and leaves it pending. A NO status shows the invalid request dialog. Any other status sends the
 * app, plus the token if required, to the handler in a map.
 */
package com.vallevik.ui.activities;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.vallevik.model.AttachmentItem;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.events.ActionListener;
import com.vallevik.util.ObservableValue;
import com.vallevik.util.TriState;

import java.util.HashMap;
import java.util.Map;

final class PartnerAppTask extends ActionListener {
    final ShareTargetClickListener clickListener;
    final MessageRequest request;
    final ObservableValue tokenValue;
    final Handler handler;

    PartnerAppTask(ShareTargetClickListener shareTargetClickListener, MessageRequest messageRequest, ObservableValue observableValue, Handler handler) {
        this.clickListener = shareTargetClickListener;
        this.request = messageRequest;
        this.tokenValue = observableValue;
        this.handler = handler;
    }

    // Returns false while the token or the access status is still pending.
    @Override // com.vallevik.events.ActionListener
    protected final boolean attempt() {
        AttachmentItem partnerApp = this.request.getPartnerApp();
        String str = (String) this.tokenValue.get();
        boolean z;
        // The token is checked first, so even an app that needs no token waits until one arrives.
        if (TextUtils.isEmpty(str)) {
            z = false;
        } else if (partnerApp.accessStatus == TriState.MAYBE) {
            z = false;
        } else if (partnerApp.accessStatus == TriState.NO) {
            ShareActivity.showInvalidRequestDialog(this.clickListener.activity);
            z = true;
        } else {
            Message obtainMessage = this.handler.obtainMessage();
            Map hashMap = new HashMap();
            hashMap.put("partnerApp", partnerApp);
            // Without requiresToken the map has no "token" key, and PartnerAppHandler then passes
            // null to buildPartnerAppUri.
            if (partnerApp.requiresToken) {
                hashMap.put("token", str);
            }
            obtainMessage.obj = hashMap;
            this.handler.sendMessage(obtainMessage);
            z = true;
        }
        return z;
    }
}
