/*
 * Reloads the cached entry for a changed key, so writes made directly through the editor reach
 * observers; keys without a cache entry are ignored.
 */
package com.vallevik;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final PreferenceStore owner;

    PreferenceChangeListener(PreferenceStore owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        CachedPreference cachedPreference = (CachedPreference) this.owner.preferenceCache.get(key);
        if (cachedPreference != null) {
            cachedPreference.loadFromPreferences();
        }
    }
}
