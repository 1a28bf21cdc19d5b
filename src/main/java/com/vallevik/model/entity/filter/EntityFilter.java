package com.vallevik.model.entity.filter;

import com.vallevik.model.entity.Entity;

import java.util.Map;

/**
 * Chooses the elements of a filtered list.
 */
public interface EntityFilter<T extends Entity> {
    boolean matches(T entity);

    /**
     * The fields and values that a matching element has.
     */
    Map<String, Object> toFieldMap();
}
