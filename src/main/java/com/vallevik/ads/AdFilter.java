package com.vallevik.ads;

import com.vallevik.model.entity.Entity;
import com.vallevik.model.entity.filter.EntityFilter;
import com.vallevik.util.ObjectUtil;
import com.google.b.a.l;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable filter over Ad entities. Both with* methods return this, so calls can be chained.
 */
public final class AdFilter implements EntityFilter {
    private l<AdPlacement2> typeFilter = l.e();
    private l<Boolean> wasSharedFilter = l.e();

    @Override
    public final boolean matches(Entity entity) {
        // Because of this cast, matching any entity other than an Ad throws ClassCastException.
        Ad ad = (Ad) entity;
        boolean result = true;

        // Each condition applies only when its holder's b() is true. The conditions are ANDed, and
        // with neither set every Ad matches.
        if (typeFilter.b()) {
            result = ObjectUtil.safeEquals(typeFilter.c(), ad.type);
        }

        if (result && wasSharedFilter.b()) {
            result = ObjectUtil.safeEquals(wasSharedFilter.c(), ad.wasShared);
        }

        return result;
    }

    public AdFilter withType(AdPlacement2 type) {
        typeFilter = l.b(type);
        return this;
    }

    public AdFilter withWasShared(Boolean wasShared) {
        this.wasSharedFilter = l.b(wasShared);
        return this;
    }

    public final int hashCode() {
        // The result is 31 * (31 + typeHash) + sharedHash, and a field whose b() is false
        // contributes 0.
        return (31 * (31 + (typeFilter.b() ? typeFilter.hashCode() : 0)))
               + (wasSharedFilter.b() ? wasSharedFilter.hashCode() : 0);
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
        // The keys "type" and "wasShared" appear only for set conditions, so an empty filter gives
        // an empty map.
        Map<String, Object> fieldMap = new HashMap<String, Object>();

        if (typeFilter.b()) {
            fieldMap.put("type", typeFilter.c());
        }

        if (wasSharedFilter.b()) {
            fieldMap.put("wasShared", wasSharedFilter.c());
        }

        return fieldMap;
    }
}
