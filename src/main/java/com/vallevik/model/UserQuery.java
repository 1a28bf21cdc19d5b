package com.vallevik.model;

import com.google.common.base.Optional;
import com.vallevik.model.entity.filter.EntityFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses users: those with the given registration id when one is set, else all of them.
 */
public class UserQuery implements EntityFilter<Contact> {
    public Optional<Long> regId = Optional.absent();

    @Override
    public boolean matches(Contact entity) {
        return !regId.isPresent() || entity.regId == regId.get();
    }

    @Override
    public Map<String, Object> toFieldMap() {
        Map<String, Object> fields = new HashMap<String, Object>();
        if (regId.isPresent()) {
            fields.put("regId", regId.get());
        }
        return fields;
    }
}
