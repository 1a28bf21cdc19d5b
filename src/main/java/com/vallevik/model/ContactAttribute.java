package com.vallevik.model;

/**
 * An attribute that a contact may carry.
 */
public enum ContactAttribute {
    SubscriberBadge
}
