package com.vallevik.model;

/**
 * The kind of a message, and the context types that a text message can refer to.
 */
public enum MessageType {
    Unspecified,
    Text,
    Ping,
    Broadcast,
    ContactInvite,
    ContactReInvite,
    ConfIncomingInviteReq,
    ConfOutgoingInviteReq,
    ConfOutgoingInviteReqDenied,
    ConfInvited,
    ConfWeJoined,
    ConfUserJoined,
    ConfUserLeft,
    ChannelInvitation,
    ChannelParticipantLeft,
    KeyExchange,
    ProtectedMessageRejected,
    PictureTransfer,
    HighQualityPictureReq,
    FileTransfer,
    CallEvent,
    Location,
    Sticker,
    TextWithContext,
    SharedAd,
    Quote,
    SharedUrl,
    SharedChannelPost,
    ReferencedBbmRecentUpdate,
    PartnerAppContent,
    RealtimeLocation;

    /**
     * The constant of that name; Unspecified for null or any other text.
     */
    public static MessageType parse(String name) {
        for (MessageType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return Unspecified;
    }
}
