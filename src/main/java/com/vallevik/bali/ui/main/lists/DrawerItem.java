/*
 * Holds one drawer row's fixed id, section and resource ids, plus a mutable splatted flag.
 * DrawerAdapter uses that flag as the starting badge state when it first creates the row's
 * SplatController.
 */
package com.vallevik.bali.ui.main.lists;

/**
 * DrawerItem instances are used to populate the items in the navigation drawer.
 */
public final class DrawerItem {
    final DrawerAdapter adapter;
    public final int itemId;
    public final int sectionType;
    public final int titleRes;
    public final int iconRes;

    public boolean splatted;

    public DrawerItem(DrawerAdapter adapter,
        final int itemId,
        final int sectionType,
        final int titleRes,
        final int iconRes) {
        this.adapter = adapter;
        this.itemId = itemId;
        this.sectionType = sectionType;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        splatted = false;
    }
}
