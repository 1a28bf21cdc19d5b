package com.vallevik.model;

import com.vallevik.framework.ModelException;
import com.vallevik.protocol.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the core the state of a session (Visible while its screen shows, Closed when it goes
 * away), so the core can let go of what the session holds. ObjectStore.evict sends the message as
 * it is: {"type": "sessionState", "data": {"uri": uri, "state": state}}.
 */
public class EvictRequest {
    public final EventMessage message;

    public EvictRequest(String uri, MessageRequestState state) {
        JSONObject data = new JSONObject();
        try {
            data.put("uri", uri);
            data.put("state", state.toString());
        } catch (JSONException e) {
            throw new ModelException(e);
        }
        message = new EventMessage("sessionState", data);
    }
}
