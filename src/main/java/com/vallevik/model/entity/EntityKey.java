package com.vallevik.model.entity;

/**
 * Names an entity type, and for a keyed list the value of the type's first key field that its
 * elements share.
 */
public final class EntityKey {
    public final String name;
    public final String arg;

    public EntityKey(String name) {
        this(name, null);
    }

    public EntityKey(String name, String arg) {
        this.name = name;
        this.arg = arg;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EntityKey)) {
            return false;
        }
        EntityKey key = (EntityKey) other;
        return name.equals(key.name) && (arg == null ? key.arg == null : arg.equals(key.arg));
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + (arg == null ? 0 : arg.hashCode());
    }
}
