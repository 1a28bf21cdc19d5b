package com.vallevik.invite;

/**
 * The sections of the invites grid, in the order they are shown.
 */
public enum InviteKind {
    IncomingAds,
    IncomingInvites,
    SocialInvites,
    SentInvites
}
