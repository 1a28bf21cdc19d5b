package com.vallevik.model.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entity types of one model, by name.
 */
public final class EntityRegistry {
    final Map<String, EntityDefinition> definitions = new LinkedHashMap<String, EntityDefinition>();

    public void add(EntityDefinition definition) {
        definitions.put(definition.name, definition);
    }
}
