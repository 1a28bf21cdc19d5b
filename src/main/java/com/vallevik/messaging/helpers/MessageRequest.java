package com.vallevik.messaging.helpers;

import com.vallevik.Alaska;
import com.vallevik.model.AttachmentItem;

/**
 * A partner app's request into this app, by the app's id: the partner app it comes from, as the
 * messaging model knows it (exists is MAYBE until the core has answered).
 */
public final class MessageRequest {
    private final String appId;

    public MessageRequest(String appId) {
        this.appId = appId;
    }

    public AttachmentItem getPartnerApp() {
        return Alaska.getBbmdsModel().getPartnerApp(appId);
    }
}
