package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * One subscriber of a channel, as its owner lists them ("searchedChannelSubscriber" entity, keyed
 * by id).
 */
public class ChannelSubscriber extends Entity {
    public String id;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
    }
}
