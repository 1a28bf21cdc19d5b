package com.vallevik.model;

import com.google.common.base.Optional;
import com.vallevik.model.entity.filter.EntityFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Chooses account records: those whose required flag is the one set, when one is set, else all.
 */
public class AccountQuery implements EntityFilter<Account> {
    public Optional<Boolean> required = Optional.absent();

    @Override
    public boolean matches(Account entity) {
        return !required.isPresent() || entity.required == required.get().booleanValue();
    }

    @Override
    public Map<String, Object> toFieldMap() {
        Map<String, Object> fields = new HashMap<String, Object>();
        if (required.isPresent()) {
            fields.put("required", required.get());
        }
        return fields;
    }
}
