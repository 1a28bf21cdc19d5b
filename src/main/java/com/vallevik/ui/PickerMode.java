package com.vallevik.ui;

/** Which page EmoticonStickerPager.setPickerMode opens on, and whether stickers are offered. */
public final class PickerMode {
    public static final int EMOTICONS_ONLY = 0;
    public static final int EMOTICONS_FIRST = 1;
    public static final int STICKERS_FIRST = 2;

    private PickerMode() {
    }
}
