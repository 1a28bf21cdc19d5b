package com.vallevik.ads;

/**
 * The kind of an ad (its subtype): Display ads open content or a link, Channel ads invite to a
 * channel. Unspecified for a missing or unknown kind.
 */
public enum ItemKind {
    Channel,
    Display,
    Unspecified;

    /**
     * Null and unknown strings map to Unspecified.
     */
    public static ItemKind fromString(String value) {
        return Channel.name().equals(value) ? Channel
                : Display.name().equals(value) ? Display
                : Unspecified;
    }
}
