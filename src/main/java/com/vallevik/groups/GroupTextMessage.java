package com.vallevik.groups;

import com.vallevik.model.MessageType;
import com.vallevik.model.Request;

import org.json.JSONObject;

/**
 * Sends a message to a group chat: {"conversationUri", "text"}, and its "type" when it is not
 * plain text and the quoted message as "contextData" {"source", "text", "timestamp"}.
 */
public class GroupTextMessage extends Request {

    public GroupTextMessage(String conversationUri, String text) {
        super("groupTextMessage");
        put("conversationUri", conversationUri);
        put("text", text);
    }

    public GroupTextMessage withType(MessageType type) {
        put("type", type.toString());
        return this;
    }

    public GroupTextMessage withQuote(JSONObject quote) {
        put("contextData", quote);
        return this;
    }
}
