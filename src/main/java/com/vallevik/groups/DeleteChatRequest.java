/*
 * Its constructor sets the operation name first, then adds the chat's uri as the request's only
 * field.
 */
package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Deletes a group chat: {"conversationUri"}.
 */
public class DeleteChatRequest extends Request {

    public DeleteChatRequest(String conversationUri) {
        super("groupChatDelete");
        put("conversationUri", conversationUri);
    }
}
