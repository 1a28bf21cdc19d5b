package com.vallevik.messaging.helpers;

import com.vallevik.util.ObservableValue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Waits on the messaging connection for the core's reply to a contact list request (the reply
 * carries the request's cookie and the list under "contacts": one object per entry, with its "id"
 * and "name") and publishes the list on the observable; then it stops listening. A reply without
 * the list leaves the observable absent, so the next caller asks again.
 */
final class ContactListHandler extends CookieReplyHandler {
    private final ObservableValue<com.google.common.base.Optional<JSONArray>> result;

    ContactListHandler(String cookie, ObservableValue<com.google.common.base.Optional<JSONArray>> result) {
        super(cookie);
        this.result = result;
    }

    @Override
    protected void onReply(JSONObject data) {
        result.set(com.google.common.base.Optional.fromNullable(data.optJSONArray("contacts")));
    }
}
