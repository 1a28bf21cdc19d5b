package com.vallevik.channels;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * The details of a channel post ("postDetails" entity, keyed by id): the PIN of its author.
 */
public class PostDetails extends Entity {
    public String authorPin;

    @Override
    public void setAttributes(JSONObject json) {
        authorPin = json.optString("authorPin");
    }
}
