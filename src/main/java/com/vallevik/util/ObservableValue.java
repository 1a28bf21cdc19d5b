package com.vallevik.util;

import com.vallevik.events.DataSource;
import com.vallevik.events.Observable;

/**
 * A value whose reads are observed; set() tells its observers when it changes.
 */
public class ObservableValue<V> extends Observable implements DataSource<V> {
    protected V value;

    public ObservableValue(V initialValue) {
        this.value = initialValue;
    }

    @Override
    public V get() {
        track();
        return value;
    }

    public void set(V newValue) {
        if (value == null ? newValue != null : !value.equals(newValue)) {
            value = newValue;
            notifyChanged();
        }
    }
}
