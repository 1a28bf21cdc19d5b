package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A channel that the updates feed may feature ("featuredChannel" entity, keyed by uri).
 */
public class FeaturedChannel extends Entity {
    public String uri;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
    }
}
