package com.vallevik.analytics;

/**
 * The daily event's property names for the wearable: whether its companion app is installed and
 * the quick replies sent from it; toString() gives the name.
 */
public enum WearableProperty {
    WearableConnected,
    WearableQuickReplies,
    WearableQuickRepliesInGroup
}
