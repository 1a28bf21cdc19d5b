package com.vallevik.model;

/**
 * How a contact invite was made.
 */
public enum ContactSource {
    Nfc,
    Pin,
    Barcode
}
