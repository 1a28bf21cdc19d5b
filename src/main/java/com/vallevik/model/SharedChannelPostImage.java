package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An image of a channel post that was shared into a chat ("sharedChannelPostImage" entity, keyed
 * by imageId).
 */
public class SharedChannelPostImage extends Entity {
    public String imageId;

    @Override
    public void setAttributes(JSONObject json) {
        imageId = json.optString("imageId");
    }
}
