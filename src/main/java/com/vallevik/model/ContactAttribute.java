package com.vallevik.model;

/**
 * An attribute that a contact may carry.
 */
public enum ContactAttribute {
    SubscriberBadge,
    /** The user's own states, as the core reports them. */
    Verified,
    Pending,
    Hidden,
    Active,
    Locked,
    /** Protected chats with the user: protected mode, key exchange and passphrase state. */
    ProtectedEnabled,
    KeyExchangeRequired,
    KeysExchanged,
    AutoPassphraseEnabled,
    AwaitingConfirmation
}
