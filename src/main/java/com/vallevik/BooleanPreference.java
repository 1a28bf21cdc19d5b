/*
 * Boolean cached preference that writes through to the owner's SharedPreferences with a blocking
 * commit and reloads its key, falling back to the default given at creation.
 */
package com.vallevik;

final class BooleanPreference extends CachedPreference {
    final String key;
    final boolean defaultValue;

    BooleanPreference(PreferenceStore owner, Boolean bool, String key, boolean defaultValue) {
        super(owner, bool);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final boolean persistValue(Object value) {
        // The cast assumes a Boolean; a failed commit returns false, so CachedPreference.set keeps
        // the old cached value.
        return this.owner.preferences.edit().putBoolean(this.key, ((Boolean) value).booleanValue()).commit();
    }

    @Override
    protected final void loadFromPreferences() {
        commitValue(Boolean.valueOf(this.owner.preferences.getBoolean(this.key, this.defaultValue)));
    }
}
