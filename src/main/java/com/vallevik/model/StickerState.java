package com.vallevik.model;

/**
 * Whether the user has sticker packs, from the "state" of the "stickerState" global's value.
 */
public enum StickerState {
    UNSPECIFIED("Unspecified");

    private final String value;

    StickerState(String value) {
        this.value = value;
    }

    /**
     * The constant whose text is state; UNSPECIFIED for null or any other text.
     */
    public static StickerState fromString(String state) {
        for (StickerState sticker : values()) {
            if (sticker.value.equals(state)) {
                return sticker;
            }
        }
        return UNSPECIFIED;
    }
}
