/*
 * Looks up a contact's display name for a request and hands the request parameters to a handler.
 * attempt reads the contact list through MessageUtils and returns false while that list is not yet
 * present; otherwise it takes the contact's metadata. When metadata is found, its name goes into
 * the params map under displayName and the map is sent to the handler. When none is found, a
 * MessageRequest is stored on the activity and ResolveDisplayNameTask, which reads this task's
 * activity, params and handler fields, takes over.
 */
package com.vallevik.ui.activities;

import android.os.Handler;

import com.vallevik.Logger;
import com.vallevik.events.ActionListener;
import com.vallevik.messaging.helpers.MessageRequest;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ObservableValue;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieve a display name from contact list.
 *
 */
final class FetchDisplayNameTask extends ActionListener {

    FetchDisplayNameTask(MainActivity act, String id,
                         Map hashMap, Handler h) {
        activity = act;
        contactId = id;
        params = hashMap;
        handler = h;
    }

    @Override
    protected boolean attempt() {
        boolean isFinished = false;
        ObservableValue<com.google.common.base.Optional<JSONArray>> contactRequest = MessageUtils
                .getOrLoadContactList();
        if (!contactRequest.get().isPresent()) {
            isFinished = false;
        } else {
            final JSONObject contactObj = ActivityUtils
                    .getPartnerMetadata(contactId, contactRequest);
            // The pending request must be set before the resolver is activated, since the resolver
            // reads it from the activity.
            if (contactObj == null) {
                activity.pendingRequest = new MessageRequest(contactId);
                new ResolveDisplayNameTask(this).activate();
                isFinished = true;
            } else {
                try {
                    params.put("displayName", contactObj
                                    .getString("name"));
                    MainActivity.sendToHandler(params, handler);
                    isFinished = true;
                } catch (JSONException ex) {
                    Logger.error(ex);
                    isFinished = true;
                }
            }
        }
        return isFinished;
    }

    final Map params;
    final Handler handler;
    private final String contactId;

    // holds a reference to the enclosing activity
    final MainActivity activity;
}
