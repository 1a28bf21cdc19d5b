package com.vallevik.analytics;

/**
 * Values of the store's StoreVGSelectionSource and StoreVGSelectionAction properties: where a
 * virtual good was picked from (its full view) and what was done (the purchase invoked);
 * toString() gives the value tracked.
 */
public enum SelectionValue {
    FullVG,
    Invocation
}
