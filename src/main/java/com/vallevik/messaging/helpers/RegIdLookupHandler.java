package com.vallevik.messaging.helpers;

import com.vallevik.Alaska;
import com.vallevik.events.EventListener;
import com.vallevik.model.Contact;
import com.vallevik.protocol.EventMessage;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Waits on the messaging connection for the core's reply to a user lookup by registration id (the
 * reply carries the request's cookie and the users found under "elements") and completes the
 * future with the first user found, or with a blank Contact whose exists is NO when none was
 * found; then it stops listening.
 */
final class RegIdLookupHandler implements EventListener {
    private final String cookie;
    private final com.google.common.util.concurrent.SettableFuture<Contact> result;

    RegIdLookupHandler(String cookie, com.google.common.util.concurrent.SettableFuture<Contact> result) {
        this.cookie = cookie;
        this.result = result;
    }

    @Override
    public void onEvent(EventMessage message) {
        if (message.data != null && cookie.equals(message.data.optString("cookie", null))) {
            Alaska.getBbmdsModel().dataManager.connection.removeListener(this);
            Contact contact = new Contact();
            JSONArray users = message.data.optJSONArray("elements");
            JSONObject user = users != null ? users.optJSONObject(0) : null;
            if (user != null) {
                contact.setAttributes(user);
                contact.exists = TriState.YES;
            } else {
                contact.exists = TriState.NO;
            }
            result.set(contact);
        }
    }

    @Override
    public void onReset() {
    }
}
