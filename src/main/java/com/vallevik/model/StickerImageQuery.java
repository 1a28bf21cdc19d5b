/*
 * Filters sticker images by sticker id, both locally through matches and as a field map. While no
 * id is set, it matches every image and gives an empty map.
 */
package com.vallevik.model;

import com.vallevik.model.entity.filter.EntityFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses sticker images: those of one sticker, once setStickerId is given, else all.
 */
public class StickerImageQuery implements EntityFilter<StickerImage> {
    private String stickerId;

    public StickerImageQuery setStickerId(String stickerId) {
        this.stickerId = stickerId;
        return this;
    }

    @Override
    public boolean matches(StickerImage image) {
        // Setting the id to null again removes the constraint.
        return stickerId == null || stickerId.equals(image.stickerId);
    }

    @Override
    public Map<String, Object> toFieldMap() {
        Map<String, Object> fields = new HashMap<String, Object>();
        // The key is left out while no id is set, which agrees with matches accepting every image
        // in that case.
        if (stickerId != null) {
            fields.put("stickerId", stickerId);
        }
        return fields;
    }
}
