package com.vallevik.messaging.helpers;

import com.vallevik.Alaska;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;
import com.vallevik.util.ObservableValue;

import org.json.JSONArray;

/**
 * Waits on the messaging connection for the core's reply to a contact list request (the reply
 * carries the request's cookie and the list under "contacts": one object per entry, with its "id"
 * and "name") and publishes the list on the observable; then it stops listening. A reply without
 * the list leaves the observable absent, so the next caller asks again.
 */
final class ContactListHandler implements EventListener {
    private final String cookie;
    private final ObservableValue<com.google.common.base.Optional<JSONArray>> result;

    ContactListHandler(String cookie, ObservableValue<com.google.common.base.Optional<JSONArray>> result) {
        this.cookie = cookie;
        this.result = result;
    }

    @Override
    public void onEvent(EventMessage message) {
        if (message.data != null && cookie.equals(message.data.optString("cookie", null))) {
            Alaska.getBbmdsModel().dataManager.connection.removeListener(this);
            result.set(com.google.common.base.Optional.fromNullable(message.data.optJSONArray("contacts")));
        }
    }

    @Override
    public void onReset() {
    }
}
