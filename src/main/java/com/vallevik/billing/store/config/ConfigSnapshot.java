package com.vallevik.billing.store.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's purchase configuration at one time: the value of each purchased item, by its id.
 */
public final class ConfigSnapshot {
    private final Map<String, String> values;

    public ConfigSnapshot(Map<String, String> values) {
        this.values = new HashMap<String, String>(values);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
