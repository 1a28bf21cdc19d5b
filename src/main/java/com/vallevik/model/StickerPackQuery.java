package com.vallevik.model;

import com.vallevik.model.entity.filter.EntityFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses sticker packs; it sets no constraint, so it chooses all of them.
 */
public class StickerPackQuery implements EntityFilter<StickerPack> {
    @Override
    public boolean matches(StickerPack entity) {
        return true;
    }

    @Override
    public Map<String, Object> toFieldMap() {
        return new HashMap<String, Object>();
    }
}
