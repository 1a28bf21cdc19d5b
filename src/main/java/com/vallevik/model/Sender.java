package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A message from the service or a partner app to the user ("systemMessage" entity, keyed by id);
 * only listed. senderId names who sent it ("bbm:system", "partner-app:<id>", ...).
 */
public class Sender extends Entity {
    public String id;
    public String senderId;
    public String title;
    /** The message as HTML. */
    public String content;
    public boolean unread;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        senderId = json.optString("senderId");
        title = json.optString("title");
        content = json.optString("content");
        unread = !json.optBoolean("read");
    }
}
