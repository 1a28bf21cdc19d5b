package com.vallevik.ads;

/**
 * An action taken on an ad, recorded with the ads model and sent to the core by name. Viewed
 * implies Rendered, and Opened and Browsed imply Viewed; Rendered and Browsed may also have
 * tracking scripts.
 */
public enum AdEvent {
    Rendered,
    Viewed,
    LoadedAndRemovable,
    Opened,
    Browsed
}
