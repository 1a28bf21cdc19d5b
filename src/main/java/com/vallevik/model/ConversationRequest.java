package com.vallevik.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Starts a conversation ("conversationStart") or invites people into one ("conversationInvite"):
 * {"conversationUri": uri, "participants": [{"pin": pin} | {"uri": userUri}]}; a protected
 * conversation adds "protected": true.
 */
public class ConversationRequest extends Request {

    public ConversationRequest(String type, String conversationUri, List<JSONObject> participants) {
        super(type);
        put("conversationUri", conversationUri);
        put("participants", new JSONArray(participants));
    }

    public ConversationRequest setProtected(boolean isProtected) {
        put("protected", isProtected);
        return this;
    }
}
