package com.vallevik.util;

import java.text.NumberFormat;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** True for null, "" or whitespace only. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** "" for null, else the value's string form. */
    public static String emptyIfNull(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Trims surrounding whitespace; null gives "". */
    public static String normalizeText(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * Formats a decimal count string with the given format, e.g. "12345" gives "12,345" in an
     * English locale; a non-numeric value throws NumberFormatException.
     */
    public static String formatNumber(String number, NumberFormat format) {
        return format.format(Long.parseLong(number));
    }
}
