package com.vallevik.util;

/**
 * The channel fields that can be copied to the clipboard (CopyChannelFieldCondition): its RSS
 * feed, its channel id (cid), its name and its description.
 */
final class ChannelField {
    static final int RSS_FEED = 0;
    static final int CID = 1;
    static final int NAME = 2;
    static final int DESCRIPTION = 3;

    private ChannelField() {
    }
}
