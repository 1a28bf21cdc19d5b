package com.vallevik.model;

/**
 * The user's entitlement to a feature, read from the feature's global: its state, whether the
 * global held a value, and the trials left (-1 when none are given).
 */
public final class FeatureEntitlement {
    public final EntitlementState state;
    public final boolean active;
    public final int trials;

    public FeatureEntitlement(BbmdsModel model, EntitlementState state, boolean active, int trials) {
        this.state = state;
        this.active = active;
        this.trials = trials;
    }
}
