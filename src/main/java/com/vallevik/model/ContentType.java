package com.vallevik.model;

/**
 * The type of a message's context content.
 */
public enum ContentType {
    RealtimeLocation,
    PartnerAppContent
}
