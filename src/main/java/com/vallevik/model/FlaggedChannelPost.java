package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A post of a channel that has been flagged (reported) ("flaggedChannelPost" entity, keyed by
 * channelUri, id).
 */
public class FlaggedChannelPost extends Entity {
    public String channelUri;
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        channelUri = json.optString("channelUri");
        id = json.optString("id");
    }
}
