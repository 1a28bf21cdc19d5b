package com.vallevik.invite;

import java.util.regex.Pattern;

/**
 * Checks on what the user types as a PIN to invite.
 */
public final class InviteHelper {
    /** A custom (vanity) PIN: eight letters or digits. */
    private static final Pattern CUSTOM_PIN = Pattern.compile("[0-9a-zA-Z]{8}");

    private InviteHelper() {
    }

    /**
     * True when the text can be a custom PIN, which the core is then asked to resolve.
     */
    public static boolean isEligible(String vanityPin) {
        return CUSTOM_PIN.matcher(vanityPin).matches();
    }
}
