package com.vallevik.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message from the core: {"type": type, "data": data}.
 */
public final class EventMessage {
    public final String type;
    public final JSONObject data;

    public EventMessage(String type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The whole message as it came.
     */
    public JSONObject getMessage() {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            message.put("data", data);
        } catch (JSONException e) {
            // Only a null key fails here.
        }
        return message;
    }
}
