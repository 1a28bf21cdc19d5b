package com.vallevik.bali.ui.main.lists;

/**
 * The sections of the main screen's drawer, numbered by their place in it from 1 (a DrawerItem's
 * sectionType; its position in the drawer is one less).
 */
public final class Id {
    public static final int PROFILE = 1;
    public static final int INVITES = 2;
    public static final int CHANNELS = 3;
    public static final int SETTINGS = 4;
    public static final int REPORT = 5;
    public static final int SUPPORT = 6;

    private Id() {
    }
}
