package com.vallevik.model;

import com.vallevik.framework.ModelException;
import com.vallevik.protocol.EventMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the core: its type and the fields of its data. The typed requests add the fields
 * that their builders set.
 */
public class Request {
    public final String type;
    public final JSONObject data;

    public Request(String type) {
        this(type, new JSONObject());
    }

    public Request(String type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Sets one field of the data.
     */
    public Request put(String field, Object value) {
        try {
            data.put(field, value);
        } catch (JSONException e) {
            throw new ModelException(e);
        }
        return this;
    }

    public EventMessage toMessage() {
        return new EventMessage(type, data);
    }
}
