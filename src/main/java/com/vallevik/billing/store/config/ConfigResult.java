package com.vallevik.billing.store.config;

/**
 * Whether reading the store's purchase configuration succeeded.
 */
public final class ConfigResult {
    private final boolean success;

    public ConfigResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
