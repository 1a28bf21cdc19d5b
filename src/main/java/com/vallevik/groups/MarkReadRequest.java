package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Marks the messages of a group chat read: {"conversationUri"}.
 */
public class MarkReadRequest extends Request {

    public MarkReadRequest(String conversationUri) {
        super("groupChatMarkRead");
        put("conversationUri", conversationUri);
    }
}
