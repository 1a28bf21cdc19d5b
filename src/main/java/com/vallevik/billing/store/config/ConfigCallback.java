package com.vallevik.billing.store.config;

/**
 * Told when the store's purchase configuration has been read again (after a purchase flow).
 */
public interface ConfigCallback {
    void onConfigChanged(ConfigResult result, ConfigSnapshot oldConfig, ConfigSnapshot newConfig);
}
