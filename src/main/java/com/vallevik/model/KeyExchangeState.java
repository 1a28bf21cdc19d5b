package com.vallevik.model;

/**
 * Where a key exchange stands, as its "state" field gives it: started, waiting for the other user
 * to join, in progress, failed (wrong passphrase, cancelled by either side or for another reason,
 * timed out), or done.
 */
public enum KeyExchangeState {
    Initiated,
    Authenticate,
    Progressing,
    FailedAuthError,
    FailedCancelledRemote,
    FailedCancelledLocal,
    FailedCancelled,
    FailedTimedOut,
    Success;

    /**
     * The state of the given name; null for a name that is none of them.
     */
    public static KeyExchangeState parse(String name) {
        for (KeyExchangeState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        return null;
    }
}
