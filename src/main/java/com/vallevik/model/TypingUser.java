package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A user typing in a conversation ("typingUser" entity, keyed by userUri and conversationUri).
 */
public class TypingUser extends Entity {
    private String userUri;
    private String conversationUri;

    /**
     * The element's id: the user's and the conversation's uri joined by "|".
     */
    public String getUri() {
        return userUri + "|" + conversationUri;
    }

    @Override
    public void setAttributes(JSONObject json) {
        userUri = json.optString("userUri");
        conversationUri = json.optString("conversationUri");
    }
}
