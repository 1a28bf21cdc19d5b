package com.vallevik.util;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A global setting of the core ("global" entity, keyed by name): the element's JSON holds its
 * name and its value.
 */
public class ServerResponse extends Entity {
    /** The whole element: {"name": ..., "value": ...}. */
    public JSONObject json = new JSONObject();

    /**
     * The value when it is a JSON object; an empty object otherwise.
     */
    public JSONObject getValueJson() {
        JSONObject value = json.optJSONObject("value");
        return value != null ? value : new JSONObject();
    }

    @Override
    public void setAttributes(JSONObject json) {
        this.json = json;
    }
}
