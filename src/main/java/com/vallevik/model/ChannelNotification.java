package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A notification about a channel ("channelNotification" entity, keyed by id): its type and the
 * data that goes with it (channelUri, triggerCommentId, ...).
 */
public class ChannelNotification extends Entity {
    public String id;
    public NotificationType type;
    /** Empty when the notification has no data. */
    public JSONObject data;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optString("id");
        type = NotificationType.parse(json.optString("type"));
        JSONObject data = json.optJSONObject("data");
        this.data = data == null ? new JSONObject() : data;
    }
}
