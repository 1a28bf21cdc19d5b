package com.vallevik.model;

import com.vallevik.model.entity.filter.EntityFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses partner apps; it sets no constraint, so it chooses all of them.
 */
public class PartnerAppQuery implements EntityFilter<AttachmentItem> {
    @Override
    public boolean matches(AttachmentItem entity) {
        return true;
    }

    @Override
    public Map<String, Object> toFieldMap() {
        return new HashMap<String, Object>();
    }
}
