package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A comment on a channel post ("comment" entity, keyed by channelUri, postId, id).
 */
public class Comment extends Entity {
    public String channelUri;
    public String postId;
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        channelUri = json.optString("channelUri");
        postId = json.optString("postId");
        id = json.optString("id");
    }
}
