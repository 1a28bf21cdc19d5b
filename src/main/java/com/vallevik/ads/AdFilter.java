/*
 * Matches Ad entities against an optional type and an optional wasShared value, set through
 * chaining builders that change this instance. matches ANDs whichever conditions are set,
 * toFieldMap exposes the same conditions as a map, and equals and hashCode compare the two
 * Optional fields.
 */
package com.vallevik.ads;

import com.vallevik.model.entity.Entity;
import com.vallevik.model.entity.filter.EntityFilter;
import com.vallevik.util.ObjectUtils;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public final class AdFilter implements EntityFilter {
    private Optional<AdType> typeFilter = Optional.absent();
    private Optional<Boolean> wasSharedFilter = Optional.absent();

    @Override
    public final boolean matches(Entity entity) {
        // The entity must be an Ad; any other Entity makes this cast throw ClassCastException.
        Ad ad = (Ad) entity;
        boolean result = true;

        // Each condition applies only when its holder's isPresent() is true. The conditions are ANDed, and
        // with neither set every Ad matches.
        if (typeFilter.isPresent()) {
            result = ObjectUtils.safeEquals(typeFilter.get(), ad.type);
        }

        // The wasShared test runs only if the type test passed, so a type mismatch returns false
        // without comparing wasShared.
        if (result && wasSharedFilter.isPresent()) {
            result = ObjectUtils.safeEquals(wasSharedFilter.get(), ad.wasShared);
        }

        return result;
    }

    public AdFilter withType(AdType type) {
        // Optional.of throws NullPointerException on null, so a null type cannot be stored; a
        // second call replaces the earlier type.
        typeFilter = Optional.of(type);
        return this;
    }

    public AdFilter withWasShared(Boolean wasShared) {
        // A null Boolean throws here as well, and a later call overrides the earlier value.
        this.wasSharedFilter = Optional.of(wasShared);
        return this;
    }

    public final int hashCode() {
        // The result is 31 * (31 + typeHash) + sharedHash, and a field whose isPresent() is false
        // contributes 0.
        return (31 * (31 + (typeFilter.isPresent() ? typeFilter.hashCode() : 0)))
               + (wasSharedFilter.isPresent() ? wasSharedFilter.hashCode() : 0);
    }

    public final boolean equals(Object obj) {

        boolean result = true;

        {
            if (this == obj) {
                result = true;
            } else if (obj == null) {
                result = false;
            } else if (getClass() != obj.getClass()) {
                result = false;
            } else {
                AdFilter other = (AdFilter) obj;
                // Filters are equal when both Optionals are equal: each field is absent in both,
                // or present in both with equal values.
                if (!typeFilter.equals(other.typeFilter)) {
                    result = false;
                } else if (!wasSharedFilter.equals(other.wasSharedFilter)) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public final Map<String, Object> toFieldMap() {
        Map<String, Object> fieldMap = new HashMap<String, Object>();

        // Only conditions that were set appear, under the keys "type" and "wasShared"; a filter
        // with neither set yields an empty map.
        if (typeFilter.isPresent()) {
            fieldMap.put("type", typeFilter.get());
        }

        if (wasSharedFilter.isPresent()) {
            fieldMap.put("wasShared", wasSharedFilter.get());
        }

        return fieldMap;
    }
}
