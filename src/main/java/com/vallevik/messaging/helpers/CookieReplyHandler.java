package com.vallevik.messaging.helpers;

import com.vallevik.Alaska;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

import org.json.JSONObject;

/**
 * Waits on the messaging connection for the core's reply that carries the request's cookie, hands
 * its data to onReply, then stops listening. Every other message passes by.
 */
abstract class CookieReplyHandler implements EventListener {
    private final String cookie;

    CookieReplyHandler(String cookie) {
        this.cookie = cookie;
    }

    protected abstract void onReply(JSONObject data);

    @Override
    public final void onEvent(EventMessage message) {
        if (message.data != null && cookie.equals(message.data.optString("cookie", null))) {
            Alaska.getBbmdsModel().dataManager.connection.removeListener(this);
            onReply(message.data);
        }
    }

    @Override
    public final void onReset() {
    }
}
