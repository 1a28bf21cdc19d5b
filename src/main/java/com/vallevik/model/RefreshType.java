package com.vallevik.model;

/**
 * What the core refreshes of a user: their shop front or their attachments.
 */
public enum RefreshType {
    ShopFront,
    Attachments
}
