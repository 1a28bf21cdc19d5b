package com.vallevik.model;

/**
 * A feature that a contact's client may support.
 */
public enum ContactFeature {
    MessageRecall,
    EphemeralMessaging,
    FileTransferStatus,
    PrivateChatSupported,
    ProtectedChat,
    AutoPassphrase
}
