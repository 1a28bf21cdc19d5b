package com.vallevik.model;

/**
 * What chatAction does to a conversation.
 */
public enum ConversationAction {
    Block,
    Remove
}
