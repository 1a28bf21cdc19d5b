package com.vallevik.model;

/**
 * The user's permission for one feature (see PermissionType): whether it is known yet, granted to
 * the account and switched on.
 */
public class PermissionState {
    /** False while the core has not answered yet. */
    public boolean loaded;
    public boolean granted;
    public boolean enabled;
}
