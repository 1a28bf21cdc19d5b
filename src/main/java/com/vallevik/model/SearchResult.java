package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A channel found by a channel search ("searchedChannel" entity, keyed by id); the channel itself
 * is read by its uri.
 */
public class SearchResult extends Entity {
    public String uri;

    @Override
    public void setAttributes(JSONObject json) {
        uri = json.optString("uri");
    }
}
