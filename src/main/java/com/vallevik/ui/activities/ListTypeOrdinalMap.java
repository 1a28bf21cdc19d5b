package com.vallevik.ui.activities;

/**
 * The action of each drawer section (Id, from 1) in MainDrawerItemClickListener: 1 invites,
 * 2 channels, 3 settings, 4 help, 5 profile, 6 report a problem.
 */
final class ListTypeOrdinalMap {
    static final int[] ordinalMap = {5, 1, 2, 3, 6, 4};

    private ListTypeOrdinalMap() {
    }
}
