package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A sticker pack ("stickerPack" entity, keyed by id), also as the store lists it. Packs sort by
 * sortOrder, then newest timestamp. Whether the user has looked at a pack in the store is kept
 * here only, not sent anywhere.
 */
public class StickerPack extends Entity {
    public String id;
    public String name;
    public String description;
    public String iconUrl;
    /** Hidden from the sticker picker. */
    public boolean hidden;
    public long sortOrder;
    public long timestamp;
    private boolean seen;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        description = json.optString("description");
        iconUrl = json.optString("iconUrl");
        hidden = json.optBoolean("hidden");
        sortOrder = json.optLong("sortOrder");
        timestamp = json.optLong("timestamp");
    }

    /**
     * Fills the pack from the store's JSON for it.
     */
    public StickerPack parse(JSONObject json) {
        setAttributes(json);
        return this;
    }

    public void markAsSeen() {
        seen = true;
    }

    public boolean isSeen() {
        return seen;
    }
}
