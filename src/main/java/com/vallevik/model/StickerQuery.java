package com.vallevik.model;

import com.vallevik.model.entity.filter.EntityFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses stickers; it sets no constraint, so it chooses all of them.
 */
public class StickerQuery implements EntityFilter<Sticker> {
    @Override
    public boolean matches(Sticker entity) {
        return true;
    }

    @Override
    public Map<String, Object> toFieldMap() {
        return new HashMap<String, Object>();
    }
}
