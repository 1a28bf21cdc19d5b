package com.vallevik.model;

import com.vallevik.model.entity.filter.EntityFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses partner apps: those whose notifications are on or off, once setEnabled is given, else
 * all of them.
 */
public class PartnerAppQuery implements EntityFilter<AttachmentItem> {
    private Boolean enabled;

    public PartnerAppQuery setEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean matches(AttachmentItem entity) {
        return enabled == null || entity.enabled == enabled.booleanValue();
    }

    @Override
    public Map<String, Object> toFieldMap() {
        Map<String, Object> fields = new HashMap<String, Object>();
        if (enabled != null) {
            fields.put("enabled", enabled);
        }
        return fields;
    }
}
