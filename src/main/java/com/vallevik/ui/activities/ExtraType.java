package com.vallevik.ui.activities;

import android.content.Intent;

/**
 * Marks an Intent with one of four kinds and reads it back.
 */
public enum ExtraType {
    NONE,
    INVITE,
    UPDATE,
    CHAT;
    
    private static final String EXTRA_KEY = ExtraType.class.getName();

    /**
     * The ordinal is stored, so reordering the constants changes how existing intents decode.
     */
    public final void writeTo(Intent in) {
        in.putExtra(EXTRA_KEY, ordinal());
    }

    public static ExtraType readFrom(Intent in) {
        // A missing extra defaults to 0, which reads as NONE.
        return values()[in.getIntExtra(EXTRA_KEY, 0)];
    }
}
