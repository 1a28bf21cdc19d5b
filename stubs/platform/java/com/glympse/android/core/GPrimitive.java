/*
 * Stand-in for the Glympse location-sharing SDK, which is not here. It keeps tickets in memory and
 * tells listeners as the SDK would; only what the app's code calls is present.
 */
package com.glympse.android.core;

/** A JSON-like value: an array or an object of primitives, or a string. */
public interface GPrimitive {
    /** The object's value for key, or null. */
    GPrimitive get(String key);

    void put(String key, GPrimitive value);

    /** Appends to an array. */
    void put(GPrimitive value);

    /** The array's item at index. */
    GPrimitive get(int index);

    void remove(int index);

    int size();

    String getString();
}
