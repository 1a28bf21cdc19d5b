package com.vallevik.model.entity.collection;

import com.vallevik.model.entity.EntityDefinition;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.protocol.ProtocolClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The collections that a model has opened, by key, with the type definitions and the connection
 * that new ones are built from.
 */
public final class CollectionRegistry {
    public final Map<EntityKey, EntityCollection> collections = new HashMap<EntityKey, EntityCollection>();
    public final Map<String, EntityDefinition> schema;
    public final ProtocolClient client;

    public CollectionRegistry(Map<String, EntityDefinition> schema, ProtocolClient client) {
        this.schema = schema;
        this.client = client;
    }
}
