package com.vallevik.model;

/**
 * The kind of thing a user is blocked from, as a userBlockedItem's "type" gives it: one kind of a
 * contact's recent updates.
 */
public enum BlockedUpdateType {
    RecentUpdateAvatar,
    RecentUpdateDisplayName,
    RecentUpdatePersonalMessage,
    NowPlaying,
    Unspecified
}
