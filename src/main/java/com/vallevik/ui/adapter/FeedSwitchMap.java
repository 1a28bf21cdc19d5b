package com.vallevik.ui.adapter;

import com.vallevik.bali.ui.actionmode.LayoutMode;

/**
 * Lookup table from a feed item's layout mode to the case number that FeedsAdapter's createView
 * and bindView switch on, indexed by layout mode minus one. Modes without a row of their own
 * (hidden and muted items) stay 0 and fall to the default branch.
 */
final class FeedSwitchMap {
    static final int[] itemTypes = new int[LayoutMode.values().length];

    static {
        itemTypes[LayoutMode.CHANNEL - 1] = 1;
        itemTypes[LayoutMode.SPONSORED_AD - 1] = 2;
        itemTypes[LayoutMode.NATIVE_CONTENT_AD - 1] = 3;
        itemTypes[LayoutMode.NATIVE_APP_INSTALL_AD - 1] = 4;
        itemTypes[LayoutMode.CHANNELS - 1] = 5;
        itemTypes[LayoutMode.CONTACT - 1] = 6;
        itemTypes[LayoutMode.GROUP - 1] = 7;
    }

    private FeedSwitchMap() {
    }
}
