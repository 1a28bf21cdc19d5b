package com.vallevik.messaging.helpers;

import com.vallevik.util.ObservableValue;

import org.json.JSONObject;

/**
 * Waits on the messaging connection for the core's reply to an account information request (the
 * reply carries the request's cookie) and publishes the reply's data on the observable; then it
 * stops listening.
 */
final class AccountInfoHandler extends CookieReplyHandler {
    private final ObservableValue<com.google.common.base.Optional<JSONObject>> result;

    AccountInfoHandler(String cookie, ObservableValue<com.google.common.base.Optional<JSONObject>> result) {
        super(cookie);
        this.result = result;
    }

    @Override
    protected void onReply(JSONObject data) {
        result.set(com.google.common.base.Optional.of(data));
    }
}
