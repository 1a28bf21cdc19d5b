package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * One image of a sticker ("stickerImage" entity, keyed by id); a sticker shows the image with the
 * lowest order.
 */
public class StickerImage extends Entity {
    public String stickerId;
    public String imageUrl;
    /** A number, as text. */
    public String order;

    @Override
    public void setAttributes(JSONObject json) {
        stickerId = json.optString("stickerId");
        imageUrl = json.optString("imageUrl");
        order = json.optString("order");
    }
}
