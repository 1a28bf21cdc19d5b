package com.vallevik.util;

/**
 * Character helpers for names and PINs.
 */
public final class CharUtils {

    private CharUtils() {
    }

    /**
     * The first letter anywhere in the name, upper-cased (" 3 bob" gives 'B'); a space when the
     * name is null or has no letter.
     */
    public static char firstLetter(String name) {
        if (name != null) {
            for (int i = 0; i < name.length(); i++) {
                char ch = name.charAt(i);
                if (Character.isLetter(ch)) {
                    return Character.toUpperCase(ch);
                }
            }
        }
        return ' ';
    }

    /** The PIN (eight hex digits) as a number; a non-hex PIN throws NumberFormatException. */
    public static long encodePin(String pin) {
        return Long.parseLong(pin, 16);
    }
}
