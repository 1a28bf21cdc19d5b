package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * What a text message with context refers to ("textMessageContext" entity, keyed by id): its
 * type, its text (a display name, personal or now playing message) and the details of a quote,
 * shared url, channel post or partner app content.
 */
public class TextMessageContext extends Entity {
    public TextMessageContextType type;
    public String text;
    public JSONObject details;

    @Override
    public void setAttributes(JSONObject json) {
        type = TextMessageContextType.parse(json.optString("type"));
        text = json.optString("text");
        details = json.optJSONObject("details");
        if (details == null) {
            details = new JSONObject();
        }
    }
}
