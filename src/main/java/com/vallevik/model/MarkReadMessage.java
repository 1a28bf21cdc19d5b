package com.vallevik.model;

/**
 * Marks the messages of a chat read: {"conversationUri"}.
 */
public class MarkReadMessage extends Request {

    public MarkReadMessage(String conversationUri) {
        super("conversationMarkRead");
        put("conversationUri", conversationUri);
    }
}
