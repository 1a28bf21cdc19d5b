/*
 * String-set cached preference that commits writes to the owner's SharedPreferences and reloads
 * its key, falling back to the given default set.
 */
package com.vallevik;

import java.util.Set;

final class StringSetPreference extends CachedPreference {
    final String key;
    final Set<String> defaultValue;

    StringSetPreference(PreferenceStore owner, Set<String> set, String key, Set<String> defaultValue) {
        super(owner, set);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final boolean persistValue(Object value) {
        // A failed commit returns false, and set keeps the previous cached set.
        return this.owner.preferences.edit().putStringSet(this.key, (Set) value).commit();
    }

    @Override
    protected final void loadFromPreferences() {
        commitValue(this.owner.preferences.getStringSet(this.key, this.defaultValue));
    }
}
