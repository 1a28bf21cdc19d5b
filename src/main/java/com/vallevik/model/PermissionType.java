package com.vallevik.model;

/**
 * The features the user needs a permission for; their names key the permission states.
 */
public enum PermissionType {
    RECALL,
    EDIT,
    EPHEMERAL,
    PRIVATECHAT
}
