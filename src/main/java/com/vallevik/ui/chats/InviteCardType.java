package com.vallevik.ui.chats;

/**
 * Kinds of invite card. Renaming a constant changes what its name() returns.
 */
public enum InviteCardType {
    InivteToBBM,
    FoundFriends;
}
