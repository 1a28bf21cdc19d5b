package com.vallevik.messaging.helpers;

import com.vallevik.model.Contact;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Waits on the messaging connection for the core's reply to a user lookup by registration id (the
 * reply carries the request's cookie and the users found under "elements") and completes the
 * future with the first user found, or with a blank Contact whose exists is NO when none was
 * found; then it stops listening.
 */
final class RegIdLookupHandler extends CookieReplyHandler {
    private final com.google.common.util.concurrent.SettableFuture<Contact> result;

    RegIdLookupHandler(String cookie, com.google.common.util.concurrent.SettableFuture<Contact> result) {
        super(cookie);
        this.result = result;
    }

    @Override
    protected void onReply(JSONObject data) {
        Contact contact = new Contact();
        JSONArray users = data.optJSONArray("elements");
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
