/*
 * Long cached preference that commits writes to the owner's SharedPreferences and reloads its key,
 * using 0 when the key is absent.
 */
package com.vallevik;

final class LongPreference extends CachedPreference {
    final String key;
    final long defaultValue;

    LongPreference(PreferenceStore owner, Long l, String key) {
        super(owner, l);
        this.key = key;
        this.defaultValue = 0;
    }

    @Override
    public final boolean persistValue(Object value) {
        // A failed commit returns false, so set keeps the cached value.
        return this.owner.preferences.edit().putLong(this.key, ((Long) value).longValue()).commit();
    }

    @Override
    protected final void loadFromPreferences() {
        commitValue(Long.valueOf(this.owner.preferences.getLong(this.key, this.defaultValue)));
    }
}
