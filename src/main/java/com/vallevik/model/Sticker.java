package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A sticker ("sticker" entity, keyed by id): the pack it belongs to and its images.
 */
public class Sticker extends Entity {
    public String id;
    public String packId;
    /** The sticker's id in the store. */
    public String externalId;
    /** The small image shown in chats; empty when the sticker's images are to be used. */
    public String iconUrl;
    /** The large image shown as a preview. */
    public String imageUrl;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        packId = json.optString("packId");
        externalId = json.optString("externalId");
        iconUrl = json.optString("iconUrl");
        imageUrl = json.optString("imageUrl");
    }
}
