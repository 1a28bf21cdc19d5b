package com.vallevik.model;

/**
 * One extra property of the analytics daily event: its name and its value.
 */
public final class TrackedProperty {
    public final String key;
    public final Object value;

    public TrackedProperty(final String key, final Object value) {
        this.key = key;
        this.value = value;
    }
}
