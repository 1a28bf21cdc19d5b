package com.vallevik.util;

import com.vallevik.groups.PassphraseAttempts;

/**
 * Helpers for the invites the user received.
 */
public final class InviteUtil {

    private InviteUtil() {
    }

    /**
     * Whether joining through the invite needs the group's passphrase: the invite allows tries at it.
     */
    public static boolean isPassphraseProtected(PassphraseAttempts attempts) {
        return attempts.maxAttempts > 0L;
    }
}
