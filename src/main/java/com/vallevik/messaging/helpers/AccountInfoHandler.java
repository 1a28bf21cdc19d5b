package com.vallevik.messaging.helpers;

import com.vallevik.Alaska;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;
import com.vallevik.util.ObservableValue;

import org.json.JSONObject;

/**
 * Waits on the messaging connection for the core's reply to an account information request (the
 * reply carries the request's cookie) and publishes the reply's data on the observable; then it
 * stops listening.
 */
final class AccountInfoHandler implements EventListener {
    private final String cookie;
    private final ObservableValue<com.google.common.base.Optional<JSONObject>> result;

    AccountInfoHandler(String cookie, ObservableValue<com.google.common.base.Optional<JSONObject>> result) {
        this.cookie = cookie;
        this.result = result;
    }

    @Override
    public void onEvent(EventMessage message) {
        // Only the reply tagged with this handler's cookie is taken; every other message passes by.
        if (message.data != null && cookie.equals(message.data.optString("cookie", null))) {
            Alaska.getBbmdsModel().dataManager.connection.removeListener(this);
            result.set(com.google.common.base.Optional.of(message.data));
        }
    }

    @Override
    public void onReset() {
    }
}
