package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An invitation to join a channel ("channelInvitation" entity, keyed by id).
 */
public class ChannelInvitation extends Entity {
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
    }
}
