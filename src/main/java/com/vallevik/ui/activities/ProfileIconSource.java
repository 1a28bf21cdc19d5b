package com.vallevik.ui.activities;

/**
 * Where a profile or channel icon is taken from; the values of ProfileIconSourceItem.sourceType.
 */
final class ProfileIconSource {
    static final int PICTURE = 0;
    static final int SAMPLE_PICTURE = 1;

    private ProfileIconSource() {
    }
}
