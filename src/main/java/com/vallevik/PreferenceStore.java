/*
 * Typed accessors over one SharedPreferences file; some are backed by cached observable values,
 * while others read or write storage directly. Cached getters look up the key in preferenceCache
 * and, on a miss, read the stored value, wrap it in a CachedPreference and remember it. The
 * registered change listener then reloads that entry whenever its key is written, including
 * through the direct setters here. Plain getters read storage on every call, and a first-run block
 * seeds three keys in the constructor.
 */
package com.vallevik;

import android.content.SharedPreferences;
import android.os.Environment;

import com.vallevik.util.ObservableValue;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PreferenceStore {
    /**
     * Computed once at class load from the external storage path and used as the notification
     * sound default.
     */
    public static final String defaultRingtoneUri = ("file://" + Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_tone.wav");
    protected final SharedPreferences preferences;
    /**
     * Holds one entry per key, created on first access with whatever default that first caller
     * passed.
     */
    protected final HashMap<String, CachedPreference<?>> preferenceCache;
    /**
     * Kept in a field because SharedPreferences holds listeners weakly; a listener that is not
     * referenced elsewhere would be collected and updates would stop.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new PreferenceChangeListener(this);

    public PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
        this.preferenceCache = new HashMap();
        // Registered before any cache entry exists, so no later write to a cached key is missed.
        this.preferences.registerOnSharedPreferenceChangeListener(this.preferenceChangeListener);
        // show_channels_intro_screen acts as the first-run marker; if it is absent, all three
        // defaults are seeded in one apply.
        if (!this.preferences.contains("show_channels_intro_screen")) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("show_channels_intro_screen", true);
            edit.putBoolean("show_channels_geolocation", true);
            edit.putBoolean("allow_geolocation_collect", false);
            edit.apply();
        }
    }

    final ObservableValue<Boolean> getBooleanPreference(String key, boolean defaultValue) {
        // A cache hit ignores defaultValue, so the first caller's default stays in effect,
        // including for later reloads of a missing key.
        CachedPreference cachedPreference = (CachedPreference) this.preferenceCache.get(key);
        if (cachedPreference != null) {
            return cachedPreference;
        }
        boolean value = this.preferences.getBoolean(key, defaultValue);
        cachedPreference = new BooleanPreference(this, Boolean.valueOf(value), key, defaultValue);
        this.preferenceCache.put(key, cachedPreference);
        return cachedPreference;
    }

    private ObservableValue<Long> getLongPreference(String key) {
        CachedPreference cachedPreference = (CachedPreference) this.preferenceCache.get(key);
        if (cachedPreference != null) {
            return cachedPreference;
        }
        // Long entries always default to 0.
        long value = this.preferences.getLong(key, 0);
        cachedPreference = new LongPreference(this, Long.valueOf(value), key);
        this.preferenceCache.put(key, cachedPreference);
        return cachedPreference;
    }

    public final boolean isShowAvatars() {
        return getBooleanPreference("ShowAvatatars", true).get().booleanValue();
    }

    /**
     * Whether the address book's e-mail addresses are screened against the core's users.
     */
    public final boolean isContactScreeningEnabled() {
        return getBooleanPreference("contact_screening_enabled", false).get().booleanValue();
    }

    public final boolean areNotificationsEnabled() {
        return getBooleanPreference("notifications_enabled", true).get().booleanValue();
    }

    public final String getNotificationSoundUri() {
        // Read directly on each call, not cached; the default is the ringtone file URI built at
        // class load.
        return this.preferences.getString("notification_sound_uri", defaultRingtoneUri);
    }

    public final boolean isNotificationVibrateEnabled() {
        return getBooleanPreference("notification_vibrate_enabled", false).get().booleanValue();
    }

    public final int getWhatsNewVersion() {
        // Same cache pattern as getBooleanPreference, written out for an Integer entry that
        // defaults to 0.
        CachedPreference cachedPreference = (CachedPreference) this.preferenceCache.get("whats_new_version");
        if (cachedPreference != null) {
            return ((Integer) cachedPreference.get()).intValue();
        }
        int i = this.preferences.getInt("whats_new_version", 0);
        cachedPreference = new IntPreference(this, Integer.valueOf(i), "whats_new_version");
        this.preferenceCache.put("whats_new_version", cachedPreference);
        return ((Integer) cachedPreference.get()).intValue();
    }

    public final boolean isNewInstall() {
        return getBooleanPreference("new_install", false).get().booleanValue();
    }

    public final boolean hasShownPykAdd() {
        return getBooleanPreference("has_shown_pyk_add", false).get().booleanValue();
    }

    public final boolean hasShownPykInvite() {
        return getBooleanPreference("has_shown_pyk_invite", false).get().booleanValue();
    }

    public final boolean hasShownContactUpload() {
        // The default is the upload-allowed flag as read on the first call; once cached, later
        // changes to that flag do not change this default.
        return getBooleanPreference("has_shown_contact_upload", isIcebergUploadAllowed()).get().booleanValue();
    }

    public final boolean isNotificationPingVibrateEnabled() {
        return getBooleanPreference("notification_ping_vibrate_enabled", true).get().booleanValue();
    }

    public final int getNotificationLedColour() {
        // Read directly on each call; 0 when unset.
        return this.preferences.getInt("notification_led_colour", 0);
    }

    public final boolean isShowOngoingNotificationExplanation() {
        return getBooleanPreference("show_ongoing_notification_explanation", true).get().booleanValue();
    }

    public final boolean isShowChannelsGeolocation() {
        return getBooleanPreference("show_channels_geolocation", true).get().booleanValue();
    }

    public final boolean isAllowGeolocationCollect() {
        return getBooleanPreference("allow_geolocation_collect", false).get().booleanValue();
    }

    public final boolean isIcebergUploadAllowed() {
        return getBooleanPreference("icerberg_upload_allowed", false).get().booleanValue();
    }

    public final boolean isHidePrivateChatBackoutAlert() {
        return getBooleanPreference("hide_private_chat_backout_alert", false).get().booleanValue();
    }

    public final void markHidePrivateChatBackoutAlert() {
        // Written with apply; the change listener then refreshes any cached entry for this key.
        this.preferences.edit().putBoolean("hide_private_chat_backout_alert", true).apply();
    }

    public final boolean isKeyboardAlwaysShowOnEnterConversation() {
        return getBooleanPreference("keyboard_always_show_on_enter_conversation", false).get().booleanValue();
    }

    public final boolean isAllowTimedMessage() {
        return getBooleanPreference("allow_timed_message", true).get().booleanValue();
    }

    public final boolean isKeyboardEnterAsNewLine() {
        return getBooleanPreference("keyboard_enter_as_new_line", false).get().booleanValue();
    }

    public final boolean hasSuggestedFirstTimeSetAvatar() {
        return getBooleanPreference("has_suggested_first_time_set_avatar", false).get().booleanValue();
    }

    public final void markSuggestedFirstTimeSetAvatar() {
        // commit blocks until the value is on disk; the listener then refreshes the cached entry.
        this.preferences.edit().putBoolean("has_suggested_first_time_set_avatar", true).commit();
    }

    /**
     * Whether the user agreed that the advertising and device ids go with the attribution
     * registration.
     */
    public final boolean isAttributionOptIn() {
        return getBooleanPreference("attribution_opt_in", false).get().booleanValue();
    }

    public final boolean isInstallAttributed() {
        // The attribution flags bypass the cache and read storage on every call.
        return this.preferences.getBoolean("install_attribution", false);
    }

    public final void markInstallAttribution() {
        this.preferences.edit().putBoolean("install_attribution", true).commit();
    }

    public final boolean isRegistrationAttributed() {
        return this.preferences.getBoolean("registration_attribution", false);
    }

    public final void markRegistrationAttribution() {
        this.preferences.edit().putBoolean("registration_attribution", true).commit();
    }

    public final boolean isNewUserAttributed() {
        return this.preferences.getBoolean("new_user_attribution", false);
    }

    public final void markNewUserAttribution() {
        this.preferences.edit().putBoolean("new_user_attribution", true).commit();
    }

    public final void setLastAdMissedInsertOpportunityTimestamp(long timestamp) {
        // Both the setter and the getter below go straight to storage, so no cache entry is
        // involved.
        this.preferences.edit().putLong("last_ad_missed_insert_opportunity_timestamp", timestamp).commit();
    }

    public final long getLastAdMissedInsertOpportunityTimestamp() {
        return this.preferences.getLong("last_ad_missed_insert_opportunity_timestamp", 0);
    }

    public final Set<String> getUpdateFeaturedChannelUris() {
        // The empty set is both the fallback for a missing key and the default kept for later
        // reloads.
        HashSet hashSet = new HashSet();
        CachedPreference cachedPreference = (CachedPreference) this.preferenceCache.get("update_featured_channel_uris");
        if (cachedPreference != null) {
            return (Set) cachedPreference.get();
        }
        Set stringSet = this.preferences.getStringSet("update_featured_channel_uris", hashSet);
        cachedPreference = new StringSetPreference(this, stringSet, "update_featured_channel_uris", hashSet);
        this.preferenceCache.put("update_featured_channel_uris", cachedPreference);
        return (Set) cachedPreference.get();
    }

    public final void setUpdateFeaturedChannelUris(Set<String> uris) {
        // Written directly; the listener then reloads the cached set from storage if one exists.
        this.preferences.edit().putStringSet("update_featured_channel_uris", uris).commit();
    }

    public final long getUpdateFeaturedChannelLastInsertingTimestamp() {
        // Cached through getLongPreference, unlike the ad timestamp getter above, which reads
        // storage directly.
        return getLongPreference("update_featured_channel_last_inserting_timestamp").get().longValue();
    }

    public final void setUpdateFeaturedChannelLastInsertingTimestamp(long timestamp) {
        this.preferences.edit().putLong("update_featured_channel_last_inserting_timestamp", timestamp).commit();
    }

    public final long getUpdateFeaturedChannelLastUpdatedTimestamp() {
        return getLongPreference("update_featured_channel_last_updated_timestamp").get().longValue();
    }

    public final void setUpdateFeaturedChannelLastUpdatedTimestamp(long timestamp) {
        // The listener carries this write into the cached Long entry if the getter has already
        // created one.
        this.preferences.edit().putLong("update_featured_channel_last_updated_timestamp", timestamp).commit();
    }

    public final boolean isNeedToWipeCfg() {
        return this.preferences.getBoolean("need_to_wipe_cfg", false);
    }

    public final void clearNeedToWipeCfg() {
        // Stores false rather than removing the key, so the default plays no further part.
        this.preferences.edit().putBoolean("need_to_wipe_cfg", false).commit();
    }
}
