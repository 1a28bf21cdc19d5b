package com.vallevik.channels;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * One post in a channel's post list ("channelPost" entity, keyed by channelUri and id); its id
 * reads the post's details.
 */
public class ChannelPostRef extends Entity {
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
    }
}
