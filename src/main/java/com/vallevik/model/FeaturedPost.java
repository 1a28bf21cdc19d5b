package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A channel post that is featured ("featuredPost" entity, keyed by channelUri, id).
 */
public class FeaturedPost extends Entity {
    public String channelUri;
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        channelUri = json.optString("channelUri");
        id = json.optString("id");
    }
}
