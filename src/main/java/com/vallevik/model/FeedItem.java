package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A contact's recent update in the updates feed ("recentUpdate" entity, keyed by id): what
 * changed (type), the new text and who sent it.
 */
public class FeedItem extends Entity {
    public String senderUri;
    public ContactEventType type;
    public String text;
    public boolean read;

    @Override
    public void setAttributes(JSONObject json) {
        senderUri = json.optString("senderUri");
        type = ContactEventType.parse(json.optString("type"));
        text = json.optString("text");
        read = json.optBoolean("read");
    }
}
