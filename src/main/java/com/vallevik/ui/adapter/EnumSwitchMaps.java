package com.vallevik.ui.adapter;

import com.vallevik.ads.ItemKind;

/**
 * Case numbers for BannerActionClickListener's switch: itemTypeSwitchMap by ItemKind ordinal
 * (1 display ad, opened by its url; 2 channel ad, shown in the activity; 0 unspecified).
 */
final class EnumSwitchMaps {
    static final int[] itemTypeSwitchMap = new int[ItemKind.values().length];

    static {
        itemTypeSwitchMap[ItemKind.Display.ordinal()] = 1;
        itemTypeSwitchMap[ItemKind.Channel.ordinal()] = 2;
    }
}
