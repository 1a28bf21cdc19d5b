package com.vallevik.analytics;

/**
 * The outcome of a purchase step as the purchase event reports it; toString() gives the value.
 * Canceled ends the purchase when the user backs out of the dialog.
 */
public enum PurchaseResult {
    True,
    False,
    Failed,
    Canceled
}
