/*
 * Base for preference values held in memory as observables. set writes to storage first, and it
 * updates and notifies observers only after that write succeeds. A value equal by
 * ObjectUtils.safeEquals is skipped.
 */
package com.vallevik;

import com.vallevik.util.ObjectUtils;
import com.vallevik.util.ObservableValue;

abstract class CachedPreference<V> extends ObservableValue<V> {
    final PreferenceStore owner;

    protected abstract boolean persistValue(V v);

    CachedPreference(PreferenceStore owner, V value) {
        super(value);
        this.owner = owner;
    }

    @Override
    public final void set(V value) {
        if (!ObjectUtils.safeEquals(this.value, value) && persistValue(value)) {
            commitValue(value);
        }
    }

    /**
     * loadFromPreferences also comes through here, so external changes update observers without
     * being written back.
     */
    final void commitValue(V value) {
        this.value = value;
        notifyChanged();
    }

    protected abstract void loadFromPreferences();
}
