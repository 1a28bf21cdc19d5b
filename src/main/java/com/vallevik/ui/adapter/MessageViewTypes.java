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
    messageFileText
}
