package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * An image of a channel post ("postImage" entity, keyed by imageId).
 */
public class PostImage extends Entity {
    public String imageId;

    @Override
    public void setAttributes(JSONObject json) {
        imageId = json.optString("imageId");
    }
}
