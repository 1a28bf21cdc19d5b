/*
 * Hands out the entity collections of one model, one per EntityKey, built on first use from the
 * registry's type definitions over the shared connection. getEntity, getList and getFilteredList
 * all go through getSource, so equal keys share one collection and one listener on the connection.
 */
package com.vallevik.model.entity;

import com.vallevik.messaging.helpers.ContactSelectionList;
import com.vallevik.model.entity.collection.CollectionRegistry;
import com.vallevik.model.entity.collection.EntityCollection;
import com.vallevik.model.entity.filter.EntityFilter;
import com.vallevik.observers.AdQueue;
import com.vallevik.protocol.ProtocolClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The entities of one model, read and kept current through its connection to the core.
 */
public final class EntityManager {
    public final ProtocolClient connection;
    public final CollectionRegistry collectionRegistry;

    public EntityManager(ProtocolClient client, EntityRegistry registry, ModelConfig config) {
        this.connection = client;
        // The registry's definition map is handed over as it is, so types added to the
        // EntityRegistry later can still be found by getSource.
        this.collectionRegistry = new CollectionRegistry(registry.definitions, client);
    }

    /**
     * The collection of the key's type, opened on first use.
     */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityCollection<T> getSource(EntityKey key, Class<T> itemType) {
        EntityCollection<T> collection = collectionRegistry.collections.get(key);
        if (collection == null) {
            EntityDefinition definition = collectionRegistry.schema.get(key.name);
            if (definition == null) {
                // An unknown type name throws; nothing is stored for it, so each later call with
                // that key throws again.
                throw new IllegalArgumentException("No entity type " + key.name);
            }
            // loadImmediate is false, so nothing is asked of the core until the collection is
            // first read.
            collection = new EntityCollection<T>(definition, false, key, connection, itemType);
            collectionRegistry.collections.put(key, collection);
        }
        return collection;
    }

    public <T extends Entity> T getEntity(EntityKey key, String id, Class<T> itemType) {
        // Returns at once; the element is a MAYBE placeholder until the core answers, and it is
        // updated in place.
        return getSource(key, itemType).get(id);
    }

    public <T extends Entity> AdQueue<T> getList(EntityKey key, Class<T> itemType) {
        return getSource(key, itemType);
    }

    public <T extends Entity> AdQueue<T> getFilteredList(EntityKey key, Class<T> itemType,
            final EntityFilter<T> filter) {
        final EntityCollection<T> source = getSource(key, itemType);
        // Each call makes a new wrapper over the shared collection, keeping the elements whose
        // matches() is true, in the listed order.
        return new FilteredList<T>(source, filter);
    }

    private static final class FilteredList<T extends Entity> extends ContactSelectionList<T>
            implements AdQueue<T> {
        private final EntityCollection<T> source;
        private final EntityFilter<T> filter;

        FilteredList(EntityCollection<T> source, EntityFilter<T> filter) {
            this.source = source;
            this.filter = filter;
        }

        @Override
        protected List<T> compute() {
            List<T> matching = new ArrayList<T>();
            for (T item : source.get()) {
                if (filter.matches(item)) {
                    matching.add(item);
                }
            }
            return matching;
        }

        @Override
        public boolean isPending() {
            // Pending until the source's first whole list has arrived; reading the source also
            // asks the core for that list.
            return source.isPending();
        }
    }
}
