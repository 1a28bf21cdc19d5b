/*
 * Integer cached preference that commits writes to the owner's SharedPreferences and reloads its
 * key, using 0 when the key is absent.
 */
package com.vallevik;

final class IntPreference extends CachedPreference {
    final String key;
    final int defaultValue;

    IntPreference(PreferenceStore owner, Integer integer, String key) {
        super(owner, integer);
        this.key = key;
        this.defaultValue = 0;
    }

    @Override
    public final boolean persistValue(Object value) {
        // Returns the commit result; false makes set keep the old cached value.
        return this.owner.preferences.edit().putInt(this.key, ((Integer) value).intValue()).commit();
    }

    @Override
    protected final void loadFromPreferences() {
        commitValue(Integer.valueOf(this.owner.preferences.getInt(this.key, this.defaultValue)));
    }
}
