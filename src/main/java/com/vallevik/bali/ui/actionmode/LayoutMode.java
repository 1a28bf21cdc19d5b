package com.vallevik.bali.ui.actionmode;

/**
 * The layout of a feed item, kept in {@link FeedItem#category}. Values start at 1; FeedsAdapter
 * uses the value minus one as the item's view type.
 */
public final class LayoutMode {
    public static final int CHANNEL = 1;
    public static final int SPONSORED_AD = 2;
    public static final int NATIVE_CONTENT_AD = 3;
    public static final int NATIVE_APP_INSTALL_AD = 4;
    public static final int CHANNELS = 5;
    public static final int CONTACT = 6;
    public static final int GROUP = 7;
    public static final int HIDDEN = 8;
    public static final int MUTED = 9;
    public static final int MUTED_COLLAPSED = 10;

    private static final int[] VALUES = { CHANNEL, SPONSORED_AD, NATIVE_CONTENT_AD, NATIVE_APP_INSTALL_AD, CHANNELS,
            CONTACT, GROUP, HIDDEN, MUTED, MUTED_COLLAPSED };

    private LayoutMode() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
