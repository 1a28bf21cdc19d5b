package com.vallevik.ui.adapter;

/**
 * The kinds of row in a group chat; a row's view type is its kind's ordinal.
 */
public enum MessageViewTypes {
    messageStatus,
    messageText,
    messageEmoji,
    messageQuotedReplyText,
    messageQuotedMedia,
    messageFileText,
    PENDING,
    FIRST_INCOMING,
    FIRST_OUTGOING,
    SECOND_INCOMING,
    SECOND_OUTGOING,
    THIRD_INCOMING,
    THIRD_OUTGOING,
    DEFAULT_INCOMING,
    DEFAULT_OUTGOING,
    TEXT, PICTURE, VOICE_NOTE, LOCATION, FILE, STICKER
}
