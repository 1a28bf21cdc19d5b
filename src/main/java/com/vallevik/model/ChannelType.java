package com.vallevik.model;

/**
 * Why (from where) a channel is joined.
 */
public enum ChannelType {
    Unspecified,
    Unknown,
    Search,
    FeaturedChannel,
    PromotedChannel,
    ChannelPIN,
    Barcode,
    Nfc,
    SocialInvitation,
    PushedChannel,
    PushedInvitation,
    ActiveText,
    Ad
}
