package com.vallevik.ui.activities;

import com.vallevik.groups.GroupConversation;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Conversation;

/**
 * One row of the chats list: a one-to-one, multi-person or channel conversation, or a group chat.
 */
public final class ChatListItem {
    public boolean isGroup;
    /** The conversation, when not a group chat. */
    public Conversation conversation;
    /** The group chat, when isGroup. */
    public GroupConversation group;
    /** The conversation's channel, for a channel conversation. */
    public ChannelInfo channel;
    /** Someone in the conversation is typing. */
    public boolean isTyping;

    public String getId() {
        return isGroup ? group.uri : conversation.conversationUri;
    }
}
