package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A channel that the local user owns or subscribes to ("localChannel" entity, keyed by uri); the
 * channel itself is read by its uri.
 */
public class LocalChannel extends Entity {
    public String uri;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
    }
}
