/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds in-memory primitives: type PRIMITIVE_TYPE_ARRAY gives a list and PRIMITIVE_TYPE_OBJECT a
 * map. Any other type, or a string, holds neither, so size is 0 and get, put and remove throw.
 */
public final class CoreFactory {
    /** Type of createPrimitive(int): an array. */
    public static final int PRIMITIVE_TYPE_ARRAY = 1;
    /** Type of createPrimitive(int): an object. */
    public static final int PRIMITIVE_TYPE_OBJECT = 2;

    private CoreFactory() {
    }

    public static GPrimitive createPrimitive(int type) {
        return new Primitive(type == PRIMITIVE_TYPE_ARRAY ? new ArrayList<GPrimitive>() : null,
                type == PRIMITIVE_TYPE_OBJECT ? new LinkedHashMap<String, GPrimitive>() : null, null);
    }

    public static GPrimitive createPrimitive(String value) {
        return new Primitive(null, null, value);
    }

    public static String createString(String value) {
        return value;
    }

    private static final class Primitive implements GPrimitive {
        private final List<GPrimitive> items;
        private final Map<String, GPrimitive> fields;
        private final String value;

        Primitive(List<GPrimitive> items, Map<String, GPrimitive> fields, String value) {
            this.items = items;
            this.fields = fields;
            this.value = value;
        }

        @Override
        public GPrimitive get(String key) {
            return fields.get(key);
        }

        @Override
        public void put(String key, GPrimitive value) {
            fields.put(key, value);
        }

        @Override
        public void put(GPrimitive value) {
            items.add(value);
        }

        @Override
        public GPrimitive get(int index) {
            return items.get(index);
        }

        @Override
        public void remove(int index) {
            items.remove(index);
        }

        @Override
        public int size() {
            return items != null ? items.size() : fields != null ? fields.size() : 0;
        }

        @Override
        public String getString() {
            return value;
        }
    }
}
