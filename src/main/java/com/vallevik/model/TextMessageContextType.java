package com.vallevik.model;

/**
 * What the context of a text message with context refers to: a shared URL, a realtime location,
 * a shared channel post, partner app content, a quote, or a part of the sender's profile.
 */
public enum TextMessageContextType {
    SharedUrl,
    RealtimeLocation,
    SharedChannelPost,
    PartnerAppContent,
    Quote,
    DisplayName,
    PersonalMessage,
    NowPlayingMessage,
    Avatar;

    /**
     * The constant of that name; null for null or any other text.
     */
    public static TextMessageContextType parse(String name) {
        for (TextMessageContextType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
