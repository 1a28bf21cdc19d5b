package com.vallevik.analytics;

/**
 * The kind of chat a sent sticker went to; the sticker-sent event reports it by toString().
 */
public enum ConversationType {
    SingleChat,
    MultiChat,
    GroupChat
}
