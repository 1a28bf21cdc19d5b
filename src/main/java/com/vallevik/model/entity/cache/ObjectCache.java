package com.vallevik.model.entity.cache;

import com.vallevik.events.DataSource;
import com.vallevik.model.entity.Entity;
import com.vallevik.model.entity.collection.EntityCollection;

/**
 * Single elements of one entity type, by id; reading one through get(id).get() is observed.
 */
public final class ObjectCache<T extends Entity> {
    private final EntityCollection<T> collection;

    public ObjectCache(EntityCollection<T> collection) {
        this.collection = collection;
    }

    public DataSource<T> get(final String id) {
        return new DataSource<T>() {
            @Override
            public T get() {
                return collection.get(id);
            }
        };
    }
}
